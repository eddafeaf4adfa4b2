// Stand-in for DBFlow 4's Property: a named column that builds conditions.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.language.Operator;

public class Property<T> implements IProperty {

    private final String name;

    public Property(Class<?> table, String columnName) {
        this.name = columnName;
    }

    public Operator<T> eq(T value) {
        return new Operator<>(name, value);
    }
}
