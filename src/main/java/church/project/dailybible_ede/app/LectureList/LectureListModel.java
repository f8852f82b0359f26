/*
 * Supplies lecture lists to the presenter by passing month and year queries straight to a
 * LectureProvider, which it builds once from the presenter's activity context.
 */
package church.project.dailybible_ede.app.LectureList;

import church.project.dailybible_ede.dataprovider.LectureProvider;
import church.project.dailybible_ede.model.Lecture;

import java.util.ArrayList;

import org.json.JSONException;

public class LectureListModel implements MVP_LectureList.ProvidedModelOps {
    private MVP_LectureList.RequiredPresenterOps mPresenter;
    private LectureProvider lectureProvider;

    public LectureListModel(MVP_LectureList.RequiredPresenterOps mPresenter) {
        this.mPresenter = mPresenter;
        // The provider is created here from the presenter's activity context, so the presenter
        // must already reach an attached view when this model is constructed.
        lectureProvider = new LectureProvider(this.mPresenter.getActivityContext());
    }

    @Override
    public ArrayList<Lecture> getLectureListInMonth(int month, int year) throws JSONException {
        ArrayList<Lecture> arrLecture = lectureProvider.getLectureListInMonth(month, year);
        return arrLecture;
    }
}
