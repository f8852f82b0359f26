/*
 * Sits between the lecture list view and its model. Context requests are forwarded to the view,
 * and lecture list requests are forwarded to the model. setModel must be called before any list
 * request, since mModel is used without a null check.
 */
package church.project.dailybible_ede.app.LectureList;

import android.content.Context;

import church.project.dailybible_ede.model.Lecture;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;

public class LectureListPresenter implements MVP_LectureList.RequiredPresenterOps,
        MVP_LectureList.ProvidedPresenterOps{

    private MVP_LectureList.ProvidedModelOps mModel;
    private MVP_LectureList.RequiredViewOps mView;

    public LectureListPresenter(MVP_LectureList.RequiredViewOps mView){
        this.mView = mView;
    }

    /**
     * The throws clause is declared, but the body only stores the reference.
     */
    public void setModel(MVP_LectureList.ProvidedModelOps mModel) throws JSONException {
        this.mModel = mModel;
    }

    @Override
    public Context getAppContext() {
        return mView.getAppContext();
    }

    @Override
    public Context getActivityContext() {
        return mView.getActivityContext();
    }

    /**
     * Not part of ProvidedPresenterOps; the fragment uses getLectureListInCurrentMonth instead.
     */
    public  ArrayList<Lecture> getLectureListInMonth(int month, int year) throws JSONException {
        ArrayList<Lecture> arrLecture = mModel.getLectureListInMonth(month, year);
        return arrLecture;
    }

    @Override
    public ArrayList<Lecture> getLectureListInCurrentMonth() throws JSONException {
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so March reads as 2 and becomes 3 before reaching the
        // model.
        int month = calendar.get(Calendar.MONTH) + 1; //Jan - 0
        int year = calendar.get(Calendar.YEAR);
        ArrayList<Lecture> arrLecture = mModel.getLectureListInMonth(month, year);
        return arrLecture;
    }
}
