/*
 * Connects FileEntry objects to the `VaultPojo` SQLite table through DBFlow. It supplies the
 * creation SQL and the insert, id-carrying insert, update and delete statements, and binds model
 * fields into their parameters in the order the SQL lists them. Rows are keyed by an AUTOINCREMENT
 * integer id: after an insert the new row id is written back into the model by
 * updateAutoIncrement, and update, delete and exists then find the row by that id. loadFromCursor
 * reads rows back by column name.
 */
package app.storage.recyclebin;

import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class FileEntryTable extends ModelAdapter<FileEntry> {

    /**
     * Typed column reference that getPrimaryConditionClause uses to build the id = value
     * condition.
     */
    public final static com.raizlabs.android.dbflow.sql.language.property.Property<Integer> ID = new com.raizlabs.android.dbflow.sql.language.property.Property<>(FileEntry.class, "id");

    public final static com.raizlabs.android.dbflow.sql.language.property.Property<String> FROM = new com.raizlabs.android.dbflow.sql.language.property.Property<>(FileEntry.class, "from");

    public final static com.raizlabs.android.dbflow.sql.language.property.Property<String> TO = new com.raizlabs.android.dbflow.sql.language.property.Property<>(FileEntry.class, "to");

    /**
     * Columns in the same order as the CREATE TABLE statement.
     */
    public final static com.raizlabs.android.dbflow.sql.language.property.IProperty[] ALL_COLUMNS = new com.raizlabs.android.dbflow.sql.language.property.IProperty[]{ID, FROM, TO};

    /**
     * @param database database class that holds this instance.
     */
    public FileEntryTable(com.raizlabs.android.dbflow.config.DatabaseDefinition database) {
        super(database);
    }

    @Override
    public final com.raizlabs.android.dbflow.sql.saveable.ModelSaver<FileEntry> createSingleModelSaver() {
        // Fits the AUTOINCREMENT key: id is generated by SQLite and written back into the model
        // after insert.
        return new com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver<>();
    }

    @Override
    public final String getTableName() {
        // Every SQL string below repeats this backquoted name, so renaming the table means
        // changing all of them.
        return "`VaultPojo`";
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, FileEntry model) {
        // Binds the only parameter of getDeleteStatementQuery(). An unsaved model has id 0, which
        // matches no row because AUTOINCREMENT ids start at 1.
        statement.bindLong(1, model.id);
    }

    @Override
    public final String getCreationQuery() {
        // Backquotes are needed because `from` and `to` are SQL keywords. Ids come out positive,
        // as the id > 0 check in exists expects.
        return "CREATE TABLE IF NOT EXISTS `VaultPojo`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `from` TEXT, `to` TEXT)";
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, FileEntry model, int start) {
        // from binds at start + 1 and to at start + 2. bindToStatement passes 1: 2 and 3 after id.
        statement.bindStringOrNull(start + 1, model.from);
        statement.bindStringOrNull(start + 2, model.to);
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, FileEntry model) {
        // Fills getCompiledStatementQuery() in its order: a model with id 7 binds 7, then from,
        // then to.
        statement.bindLong(1, model.id);
        bindToInsertStatement(statement, model, 1);
    }

    @Override
    public final Number getAutoIncrementingId(FileEntry model) {
        return model.id;
    }

    @Override
    public final void updateAutoIncrement(FileEntry model, Number id) {
        // intValue() keeps only the low 32 bits of the row id, so ids past Integer.MAX_VALUE would
        // not round-trip.
        model.id = id.intValue();
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, FileEntry model) {
        // Order matches getUpdateStatementQuery(): id, from and to for SET, then id for WHERE.
        statement.bindLong(1, model.id);
        statement.bindStringOrNull(2, model.from);
        statement.bindStringOrNull(3, model.to);
        statement.bindLong(4, model.id);
    }

    @Override
    public final String getInsertStatementQuery() {
        // No id column, so SQLite picks one. Use getCompiledStatementQuery() to insert a given id.
        return "INSERT INTO `VaultPojo`(`from`,`to`) VALUES (?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // SET also writes id, with the same value bound at positions 1 and 4, so an update never
        // moves a row to another key.
        return "UPDATE `VaultPojo` SET `id`=?,`from`=?,`to`=? WHERE `id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `VaultPojo` WHERE `id`=?";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `VaultPojo`(`id`,`from`,`to`) VALUES (?,?,?)";
    }

    @Override
    public final boolean exists(FileEntry model, DatabaseWrapper wrapper) {
        // A model with id 0 or below returns false without touching the database; otherwise a
        // count query on its id decides.
        return model.id > 0 && SQLite.selectCountOf().from(FileEntry.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(FileEntry model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(ID.eq(model.id));
        return clause;
    }

    @Override
    public final FileEntry newInstance() {
        return new FileEntry();
    }

    @Override
    public final Class<FileEntry> getModelClass() {
        return FileEntry.class;
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, FileEntry model) {
        // These names have to stay equal to the columns in getCreationQuery().
        model.id = cursor.getIntOrDefault("id");
        // A missing or NULL column yields null here and 0 for id, rather than an exception.
        model.from = cursor.getStringOrDefault("from");
        model.to = cursor.getStringOrDefault("to");
    }
}
