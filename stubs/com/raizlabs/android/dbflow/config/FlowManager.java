// Stand-in for DBFlow 4's FlowManager: holds the databases given at start-up and finds the model
// adapter of a table class.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.HashMap;
import java.util.Map;

/**
 * Databases are passed straight to init here, whereas DBFlow 4's init takes a FlowConfig and finds
 * databases through the holder class generated at build time.
 */
public class FlowManager {

    private static final Map<Class<?>, ModelAdapter<?>> ADAPTERS = new HashMap<>();
    private static final Map<Class<?>, DatabaseDefinition> DATABASES = new HashMap<>();

    /** Opens each database; a second call (a new process context) replaces the first. */
    public static synchronized void init(Context context, DatabaseDefinition... databases) {
        for (DatabaseDefinition old : new java.util.HashSet<>(DATABASES.values())) {
            old.close();
        }
        ADAPTERS.clear();
        DATABASES.clear();
        for (DatabaseDefinition database : databases) {
            database.open(context.getApplicationContext());
            for (ModelAdapter<?> adapter : database.getModelAdapters()) {
                ADAPTERS.put(adapter.getModelClass(), adapter);
                DATABASES.put(adapter.getModelClass(), database);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> ModelAdapter<T> getModelAdapter(Class<T> table) {
        ModelAdapter<T> adapter = (ModelAdapter<T>) ADAPTERS.get(table);
        if (adapter == null) {
            throw new IllegalStateException("No database holds " + table.getName() + "; call FlowManager.init first");
        }
        return adapter;
    }

    public static synchronized DatabaseWrapper getWritableDatabaseForTable(Class<?> table) {
        getModelAdapter(table);
        return DATABASES.get(table).getWritableDatabase();
    }
}
