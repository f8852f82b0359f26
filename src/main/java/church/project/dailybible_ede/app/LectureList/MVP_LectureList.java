/*
 * Groups the contracts of the lecture list screen. The view implements RequiredViewOps and calls
 * ProvidedPresenterOps. The presenter implements RequiredPresenterOps for the model and calls
 * ProvidedModelOps. Only RequiredViewOps is public, so the other three can be used only inside
 * this package.
 */
package church.project.dailybible_ede.app.LectureList;

import android.content.Context;

import church.project.dailybible_ede.model.Lecture;

import java.util.ArrayList;

import org.json.JSONException;

public class MVP_LectureList {

    public interface RequiredViewOps {
        Context getAppContext();
        Context getActivityContext();
    }

    interface ProvidedPresenterOps {
        ArrayList<Lecture> getLectureListInCurrentMonth() throws JSONException;
    }

    interface RequiredPresenterOps {
        Context getAppContext();

        Context getActivityContext();
    }

    interface ProvidedModelOps {
        /**
         * Month is expected 1-based (January is 1).
         */
        ArrayList<Lecture> getLectureListInMonth(int month, int year) throws JSONException;
    }
}
