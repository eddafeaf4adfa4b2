// Stand-in for DBFlow 4's ModelAdapter: the table mapping a generated *_Table class implements.
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/**
 * Unlike DBFlow's ModelAdapter, which extends InstanceAdapter, this stub has no base class.
 */
public abstract class ModelAdapter<T> {

    private ModelSaver<T> modelSaver;

    /**
     * DBFlow passes this definition up to its base adapter to look up table config; this stub
     * ignores it.
     */
    public ModelAdapter(DatabaseDefinition databaseDefinition) {
    }

    public ModelSaver<T> getModelSaver() {
        if (modelSaver == null) {
            modelSaver = createSingleModelSaver();
            modelSaver.setModelAdapter(this);
        }
        return modelSaver;
    }

    public abstract ModelSaver<T> createSingleModelSaver();

    public abstract String getTableName();

    public abstract void bindToDeleteStatement(DatabaseStatement statement, T model);

    public abstract String getCreationQuery();

    public abstract void bindToInsertStatement(DatabaseStatement statement, T model, int start);

    public abstract void bindToStatement(DatabaseStatement statement, T model);

    public abstract Number getAutoIncrementingId(T model);

    public abstract void updateAutoIncrement(T model, Number id);

    public abstract void bindToUpdateStatement(DatabaseStatement statement, T model);

    public abstract String getInsertStatementQuery();

    public abstract String getUpdateStatementQuery();

    public abstract String getDeleteStatementQuery();

    public abstract String getCompiledStatementQuery();

    public abstract boolean exists(T model, DatabaseWrapper wrapper);

    public abstract OperatorGroup getPrimaryConditionClause(T model);

    public abstract T newInstance();

    public abstract Class<T> getModelClass();

    public abstract void loadFromCursor(FlowCursor cursor, T model);
}
