// Stand-in for DBFlow 4's BaseModel: a row that saves and deletes itself through its table's adapter.
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.FlowManager;

public class BaseModel {

    @SuppressWarnings("unchecked")
    private ModelAdapter<BaseModel> adapter() {
        return (ModelAdapter<BaseModel>) FlowManager.getModelAdapter(getClass());
    }

    /** Inserts the row, or updates it when it is already stored. */
    public boolean save() {
        return adapter().getModelSaver().save(this);
    }

    public boolean delete() {
        return adapter().getModelSaver().delete(this);
    }
}
