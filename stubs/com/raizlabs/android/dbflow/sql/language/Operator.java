// Stand-in for DBFlow 4's Operator: "`column`=?" with its value.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public class Operator<T> implements SQLOperator {

    private final String column;
    private final T value;

    public Operator(String column, T value) {
        this.column = column;
        this.value = value;
    }

    @Override
    public void appendConditionToQuery(StringBuilder query, List<String> args) {
        // DBFlow 4 inlines escaped values; this stub binds ? parameters instead.
        if (value == null) {
            query.append('`').append(column).append("` IS NULL");
        } else {
            query.append('`').append(column).append("`=?");
            args.add(String.valueOf(value));
        }
    }
}
