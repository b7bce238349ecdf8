/*
 * Declares the search-parameter sheet's parts: the model has no methods, the presenter supplies
 * the record type and stream choices as TypeBaseItem lists, and the view draws the pickers and the
 * chosen values.
 */
package com.taltalia.eye.play.ui.contract;

import com.qing.mvpart.mvp.IModel;
import com.qing.mvpart.mvp.IPresenter;
import com.qing.mvpart.mvp.IView;
import com.taltalia.eye.publico.entity.TypeBaseItem;

import java.util.Date;
import java.util.List;

/** The playback search-parameter sheet: record type, stream, time range and search date. */
public interface SelectPlaybackSearchParamContract {

    /**
     * Has no members; SelectPlaybackSearchParamModel implements it as an empty class.
     */
    interface Model extends IModel {
    }

    interface View extends IView {
        void initTimePicker();

        void showEndTimeView(Date date);

        void showStartTimeView(Date date);

        void showSelectTypeDialog(boolean isFromAlarm, int type);

        void showSelectTimeDialog(Date date);

        void showSelectStreamDialog(int stream);

        void showSearchStreamView(boolean picMode, int stream);

        void showSearchTypeView(boolean isFromAlarm, boolean isPicMode, int selectedType);

        void showSelectedDateView(String text);
    }

    interface Presenter extends IPresenter {
        /** Record types: 0 schedule, 1 manual, 2 alarm, 255 all. */
        List<TypeBaseItem> getTypeList();

        /** Streams: 1 main, 2 sub. */
        List<TypeBaseItem> getStreamTypeList();
    }
}
