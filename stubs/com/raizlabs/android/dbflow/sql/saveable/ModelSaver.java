// Stand-in for DBFlow 4's ModelSaver: writes one model through its adapter's statements.
package com.raizlabs.android.dbflow.sql.saveable;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public class ModelSaver<T> {

    private ModelAdapter<T> adapter;

    public void setModelAdapter(ModelAdapter<T> adapter) {
        this.adapter = adapter;
    }

    public ModelAdapter<T> getModelAdapter() {
        return adapter;
    }

    protected DatabaseWrapper getWritableDatabase() {
        return FlowManager.getWritableDatabaseForTable(adapter.getModelClass());
    }

    /** Updates the row when it exists, else inserts it. */
    public boolean save(T model) {
        DatabaseWrapper wrapper = getWritableDatabase();
        if (adapter.exists(model, wrapper)) {
            // Returns the update result as it is; DBFlow 4 falls back to an insert when the update
            // changes no row, and notifies listeners after a save.
            return update(model, wrapper);
        }
        return insert(model, wrapper) > -1;
    }

    public boolean update(T model, DatabaseWrapper wrapper) {
        DatabaseStatement statement = wrapper.compileStatement(adapter.getUpdateStatementQuery());
        try {
            adapter.bindToUpdateStatement(statement, model);
            return statement.executeUpdateDelete() != 0;
        } finally {
            statement.close();
        }
    }

    /** Inserts with the model's own id; returns the row id, -1 on failure. */
    public long insert(T model, DatabaseWrapper wrapper) {
        DatabaseStatement statement = wrapper.compileStatement(adapter.getCompiledStatementQuery());
        try {
            adapter.bindToStatement(statement, model);
            return statement.executeInsert();
        } finally {
            statement.close();
        }
    }

    public boolean delete(T model) {
        DatabaseStatement statement = getWritableDatabase().compileStatement(adapter.getDeleteStatementQuery());
        try {
            adapter.bindToDeleteStatement(statement, model);
            // Only the row is removed; DBFlow 4 also notifies model listeners and resets the
            // model's auto-increment id to 0.
            return statement.executeUpdateDelete() != 0;
        } finally {
            statement.close();
        }
    }
}
