/*
 * Shows the current month's lectures in a ListView and forwards a tapped lecture's day to the
 * enclosing calendar container. onCreate wires a presenter and model together. onCreateView then
 * asks the presenter for the current month's list and binds it through LectureArrayAdapter.
 * Because onCreateView calls mPresenter, setUpMVP must already have run in onCreate. A tap looks
 * up the lecture by list position and passes its day string to the parent fragment's
 * onClickItemLectureFromList.
 */
package church.project.dailybible_ede.app.LectureList;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import church.project.dailybible_ede.R;
import church.project.dailybible_ede.adapter.LectureArrayAdapter;
import church.project.dailybible_ede.app.calendarContainer.CalendarContainerFragment;
import church.project.dailybible_ede.model.Lecture;

import java.util.ArrayList;

import org.json.JSONException;

public class LectureListFragment extends Fragment implements MVP_LectureList.RequiredViewOps,
        AdapterView.OnItemClickListener{

    public static LectureListFragment newInstance() {
        Bundle args = new Bundle();
        LectureListFragment fragment = new LectureListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The same list object is handed to the adapter, so ListView positions in onItemClick index
     * directly into it; if the presenter call throws, this keeps its previous value.
     */
    private ArrayList<Lecture> arrLectureList;
    private ListView lvLectureList;
    //MVP
    private LectureListPresenter mPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A JSONException is only printed and the fragment carries on; mPresenter is assigned last
        // in setUpMVP, so it stays unset if an earlier step throws.
        try {
            setUpMVP();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lecture_list, container, false);
        lvLectureList = (ListView) view.findViewById(R.id.lvLectureList);

        try {
            arrLectureList = mPresenter.getLectureListInCurrentMonth();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LectureArrayAdapter adapter = new LectureArrayAdapter(getActivity(), R.layout.list_item_lecture_day, arrLectureList);
        lvLectureList.setAdapter(adapter);

        // Add event handle for list view
        lvLectureList.setOnItemClickListener(LectureListFragment.this);

        return view;
    }

    @Override
    public Context getAppContext() {
        return getActivity().getApplicationContext();
    }

    @Override
    public Context getActivityContext() {
        return getActivity();
    }

    /**
     * The presenter is built before the model because LectureListModel's constructor calls
     * presenter.getActivityContext(), which comes back to this fragment's getActivity(); that
     * needs the fragment to be attached, as it is in onCreate.
     */
    void setUpMVP() throws JSONException {
        LectureListPresenter presenter = new LectureListPresenter(this);
        LectureListModel model = new LectureListModel(presenter);
        presenter.setModel(model);
        mPresenter = presenter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position matches the adapter's backing list, e.g. tapping the third row reads
        // arrLectureList.get(2).
        Lecture lecture = arrLectureList.get(position);
        String dayString = lecture.getDay();
        // The parent fragment must be a CalendarContainerFragment, otherwise the cast throws
        // ClassCastException.
        CalendarContainerFragment calendarContainerFragment = ((CalendarContainerFragment)getParentFragment());
        calendarContainerFragment.onClickItemLectureFromList(dayString);
    }
}
