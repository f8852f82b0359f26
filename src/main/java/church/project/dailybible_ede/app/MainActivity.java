/*
 * Starts the app by making sure the SQLite file and its tables exist, then takes one of two paths.
 * If the current quarter is saved, it shows the calendar screen and starts two background checks
 * against the server; if not, it downloads the first data. Answers come back through callbacks
 * that share lectureProvider. The version readers compare server strings with saved ones,
 * onCheckingFileFromUrlComplete decides about the next quarter, and onDownloadDataComplete hides
 * the progress view and shows the calendar once the current quarter exists.
 */
package church.project.dailybible_ede.app;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import church.project.dailybible_ede.R;
import church.project.dailybible_ede.app.calendarContainer.CalendarContainerFragment;
import church.project.dailybible_ede.dataprovider.DownloadData;
import church.project.dailybible_ede.dataprovider.LectureProvider;
import church.project.dailybible_ede.dataprovider.SQLITEREADER;
import church.project.dailybible_ede.utils.ReadJsonUtil;
import church.project.dailybible_ede.utils.ServerUtils;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;

/**
 * Creates the reading-record database, then shows the calendar and the lecture list when the
 * current quarter is saved and looks for newer lessons on the server; otherwise downloads every
 * quarter first.
 */
public class MainActivity extends FragmentActivity implements ServerUtils.NotifyIndicatorDownloadDataTaskDelegate,
        ServerUtils.CheckingFileFromUrlDelegate {

    /**
     * Made visible by showIndicatorDownloadData and hidden again in onDownloadDataComplete.
     */
    private View progressDownload;
    private LectureProvider lectureProvider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        progressDownload = findViewById(R.id.progressDownload);
        lectureProvider = new LectureProvider(this);

        createDatabaseIfMissing();
        // A recreated activity gets its fragments back from the fragment manager, so neither the
        // checks nor a download run again.
        if (savedInstanceState == null) {
            try {
                if (lectureProvider.checkCurrentQuarterDataExisted()) {
                    showCalendarContainer();
                    checkForUpdates();
                } else {
                    startDownload(DownloadData.DownloadType.INIT_DATA);
                }
            } catch (JSONException | IOException e) {
                // The failure is only printed; the screen then stays without the calendar and no
                // download starts.
                e.printStackTrace();
            }
        }
    }

    /**
     * SQLITEREADER opens the database read-write only, so it must exist before any query.
     */
    private void createDatabaseIfMissing() {
        File databaseFile = new File(SQLITEREADER.PATH_INTERNAL, SQLITEREADER.DB_NAME);
        if (!databaseFile.exists()) {
            // Parent folders first, since openOrCreateDatabase can't create the file in a missing
            // folder.
            databaseFile.getParentFile().mkdirs();
            SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(databaseFile, null);
            // UNIQUE (Year, Month, Day) lets each day appear at most once; SQLite rejects a second
            // row for the same date.
            database.execSQL("CREATE TABLE Cheking (_id INTEGER PRIMARY KEY AUTOINCREMENT, Year INTEGER, Month INTEGER, Day INTEGER, UNIQUE (Year, Month, Day))");
            database.execSQL("CREATE TABLE Book (_id INTEGER PRIMARY KEY, VersionId INTEGER)");
            database.execSQL("CREATE TABLE Chapter (_id INTEGER PRIMARY KEY, BookId INTEGER)");
            database.execSQL("CREATE TABLE Verse (_id INTEGER PRIMARY KEY, ChapterId INTEGER)");
            database.close();
        }
    }

    /**
     * Starts two independent background checks whose callbacks can arrive in either order.
     */
    private void checkForUpdates() throws IOException {
        lectureProvider.checkCurrentQuarterDataVersion(this, new ReadJsonUtil.ReadJsonUtilDelegate() {
            @Override
            public void onReadStringFromUrlComplete(String version) {
                try {
                    // Null means the server couldn't be read, so nothing is downloaded; any other
                    // string that differs from the saved version, newer or not, starts the update.
                    if (version != null && !version.equals(lectureProvider.getVersionDataOfCurrentQuarter())) {
                        startDownload(DownloadData.DownloadType.UPDATE_CURRENT_QUARTER);
                    }
                } catch (JSONException | IOException e) {
                    e.printStackTrace();
                }
            }
        });
        // This activity is the delegate, so the answer arrives in onCheckingFileFromUrlComplete.
        LectureProvider.checkNextQuarterJSONExistedFromServer(this);
    }

    @Override
    public void onCheckingFileFromUrlComplete(boolean isExisted, boolean tag) {
        try {
            if (!isExisted) {
                return;
            }
            if (!lectureProvider.checkNextQuarterDataExisted()) {
                startDownload(DownloadData.DownloadType.UPDATE_NEXT_QUARTER);
                return;
            }
            LectureProvider.checkNextQuarterDataVersion(this, new ReadJsonUtil.ReadJsonUtilDelegate() {
                @Override
                public void onReadStringFromUrlComplete(String version) {
                    try {
                        if (version != null && !version.equals(lectureProvider.getVersionDataOfNextQuarter())) {
                            startDownload(DownloadData.DownloadType.UPDATE_NEXT_QUARTER);
                        }
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    private void startDownload(DownloadData.DownloadType type) throws IOException {
        new DownloadData(this, this, type).execute();
    }

    private void showCalendarContainer() {
        // A download may end after the state is saved; the new screen is still wanted.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.mainContainer, CalendarContainerFragment.newInstance())
                .commitAllowingStateLoss();
    }

    @Override
    public void showIndicatorDownloadData() {
        progressDownload.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDownloadDataComplete(DownloadData.DownloadType downloadType) {
        // Hidden before the check, so it also goes away after a failed download.
        progressDownload.setVisibility(View.GONE);
        try {
            // As in onCreate, the screens need the current quarter; a failed first download has none.
            if (lectureProvider.checkCurrentQuarterDataExisted()) {
                showCalendarContainer();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
