// Stand-in for DBFlow 4's SQLOperator: a WHERE condition with its arguments bound as parameters.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public interface SQLOperator {

    /** Appends the condition with '?' in place of each value, and the values to args. */
    void appendConditionToQuery(StringBuilder query, List<String> args);
}
