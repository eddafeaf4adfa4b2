/*
 * Connects TrashItem objects to the `RecycleBinPojo` SQLite table for DBFlow, in the same shape as
 * the vault table's adapter. It gives the table's DDL, the SQL for plain insert, insert with an
 * explicit id, update and delete, and the binders that fill each statement's parameters in
 * matching order. The integer id is the only key: SQLite assigns it on insert, updateAutoIncrement
 * copies it into the model, and every later lookup, update or delete is by that id. Cursor rows
 * map back onto a TrashItem by column name.
 */
package app.storage.recyclebin;

import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class TrashItemTable extends ModelAdapter<TrashItem> {

    /**
     * Used by getPrimaryConditionClause to build the id = value condition that identifies one row.
     */
    public final static com.raizlabs.android.dbflow.sql.language.property.Property<Integer> ID = new com.raizlabs.android.dbflow.sql.language.property.Property<>(TrashItem.class, "id");

    public final static com.raizlabs.android.dbflow.sql.language.property.Property<String> FROM = new com.raizlabs.android.dbflow.sql.language.property.Property<>(TrashItem.class, "from");

    public final static com.raizlabs.android.dbflow.sql.language.property.Property<String> TO = new com.raizlabs.android.dbflow.sql.language.property.Property<>(TrashItem.class, "to");

    public final static com.raizlabs.android.dbflow.sql.language.property.IProperty[] ALL_COLUMNS = new com.raizlabs.android.dbflow.sql.language.property.IProperty[]{ID, FROM, TO};

    /**
     * @param database database class that holds this instance.
     */
    public TrashItemTable(com.raizlabs.android.dbflow.config.DatabaseDefinition database) {
        super(database);
    }

    @Override
    public final com.raizlabs.android.dbflow.sql.saveable.ModelSaver<TrashItem> createSingleModelSaver() {
        // Suits the AUTOINCREMENT key, so inserted rows receive their id from SQLite instead of
        // from the model.
        return new com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver<>();
    }

    @Override
    public final String getTableName() {
        return "`RecycleBinPojo`";
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, TrashItem model) {
        // Sole parameter of the delete SQL; an unsaved item with id 0 deletes nothing, since
        // assigned ids start at 1.
        statement.bindLong(1, model.id);
    }

    @Override
    public final String getCreationQuery() {
        // `from` and `to` are SQL keywords, so every statement backquotes them. AUTOINCREMENT ids
        // are positive, which the id > 0 test in exists relies on.
        return "CREATE TABLE IF NOT EXISTS `RecycleBinPojo`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `from` TEXT, `to` TEXT)";
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, TrashItem model, int start) {
        // Indexes are offset by start. With start 1, from lands at 2 and to at 3, after the id
        // bound by bindToStatement.
        statement.bindStringOrNull(start + 1, model.from);
        statement.bindStringOrNull(start + 2, model.to);
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, TrashItem model) {
        // Position 1 is the id column of getCompiledStatementQuery(); an item with id 12 binds 12,
        // from, to.
        statement.bindLong(1, model.id);
        bindToInsertStatement(statement, model, 1);
    }

    @Override
    public final Number getAutoIncrementingId(TrashItem model) {
        // 0 here means the item has not received a row id yet.
        return model.id;
    }

    @Override
    public final void updateAutoIncrement(TrashItem model, Number id) {
        // Only the low 32 bits of the row id survive intValue(), so ids beyond Integer.MAX_VALUE
        // would wrap.
        model.id = id.intValue();
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, TrashItem model) {
        statement.bindLong(1, model.id);
        statement.bindStringOrNull(2, model.from);
        statement.bindStringOrNull(3, model.to);
        // The WHERE id bound at 4 is the same model.id as the SET value at 1, so the row keeps its
        // key.
        statement.bindLong(4, model.id);
    }

    @Override
    public final String getInsertStatementQuery() {
        // id is left out so SQLite assigns it; getCompiledStatementQuery() carries an explicit id.
        return "INSERT INTO `RecycleBinPojo`(`from`,`to`) VALUES (?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // Parameter order here is exactly what bindToUpdateStatement binds; changing one requires
        // changing the other.
        return "UPDATE `RecycleBinPojo` SET `id`=?,`from`=?,`to`=? WHERE `id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `RecycleBinPojo` WHERE `id`=?";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Column order id, from, to is the order bindToStatement binds in.
        return "INSERT INTO `RecycleBinPojo`(`id`,`from`,`to`) VALUES (?,?,?)";
    }

    @Override
    public final boolean exists(TrashItem model, DatabaseWrapper wrapper) {
        // The id > 0 test short-circuits, so an unsaved item is reported absent without running
        // the count query.
        return model.id > 0 && SQLite.selectCountOf().from(TrashItem.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(TrashItem model) {
        OperatorGroup clause = OperatorGroup.clause();
        // A fresh group with one AND term renders as just id = model.id, which exists uses to find
        // the row.
        clause.and(ID.eq(model.id));
        return clause;
    }

    @Override
    public final TrashItem newInstance() {
        return new TrashItem();
    }

    @Override
    public final Class<TrashItem> getModelClass() {
        return TrashItem.class;
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, TrashItem model) {
        // Names must match the columns created in getCreationQuery().
        model.id = cursor.getIntOrDefault("id");
        // A missing or NULL column gives null for the strings and 0 for id instead of throwing.
        model.from = cursor.getStringOrDefault("from");
        model.to = cursor.getStringOrDefault("to");
    }
}
