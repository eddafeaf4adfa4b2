package app.storage.recyclebin;

import d.j.a.a.f.d.j_2;
import d.j.a.a.f.d.l_2;
import d.j.a.a.g.f_2;
import d.j.a.a.g.j.g_2;
import d.j.a.a.g.j.h_2;
import d.j.a.a.g.j.i_2;

public final class FileLocation extends f_2<FileEntry> {

    public final static d.j.a.a.f.d.p.b_2<Integer> ID = new d.j.a.a.f.d.p.b_2<>(FileEntry.class, "id");

    public final static d.j.a.a.f.d.p.b_2<String> FROM = new d.j.a.a.f.d.p.b_2<>(FileEntry.class, "from");

    public final static d.j.a.a.f.d.p.b_2<String> TO = new d.j.a.a.f.d.p.b_2<>(FileEntry.class, "to");

    public final static d.j.a.a.f.d.p.a[] ALL_COLUMNS = new d.j.a.a.f.d.p.a[]{ID, FROM, TO};

    /**
     * @param database database class that holds this instance.
     */
    public FileLocation(d.j.a.a.b.b_2 database) {
        super(database);
    }

    @Override
    public final d.j.a.a.f.g.b_2<FileEntry> r() {
        return new d.j.a.a.f.g.a<>();
    }

    @Override
    public final String b() {
        return "`VaultPojo`";
    }

    @Override
    public final void a(g_2 statement, FileEntry model) {
        statement.bindLong(1, model.id);
    }

    @Override
    public final String y() {
        // Backquotes are needed because `from` and `to` are SQL keywords. Ids come out positive,
        // as the id > 0 check in f expects.
        return "CREATE TABLE IF NOT EXISTS `VaultPojo`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `from` TEXT, `to` TEXT)";
    }

    @Override
    public final void d(g_2 statement, FileEntry model, int start) {
        // from goes to start + 1 and to goes to start + 2. q passes 1, giving 2 and 3 after id.
        statement.a(start + 1, model.from);
        statement.a(start + 2, model.to);
    }

    @Override
    public final void q(g_2 statement, FileEntry model) {
        statement.bindLong(1, model.id);
        d(statement, model, 1);
    }

    @Override
    public final Number v(FileEntry model) {
        return model.id;
    }

    @Override
    public final void N(FileEntry model, Number id) {
        // Narrowed with intValue, so the field keeps only int-range ids.
        model.id = id.intValue();
    }

    @Override
    public final void c(g_2 statement, FileEntry model) {
        // Parameter order matches I(): id, from and to for SET, then id for WHERE.
        statement.bindLong(1, model.id);
        statement.a(2, model.from);
        statement.a(3, model.to);
        statement.bindLong(4, model.id);
    }

    @Override
    public final String E() {
        // No id column, so SQLite picks one. Use x() to insert a given id.
        return "INSERT INTO `VaultPojo`(`from`,`to`) VALUES (?,?)";
    }

    @Override
    public final String I() {
        return "UPDATE `VaultPojo` SET `id`=?,`from`=?,`to`=? WHERE `id`=?";
    }

    @Override
    public final String B() {
        return "DELETE FROM `VaultPojo` WHERE `id`=?";
    }

    @Override
    public final String x() {
        return "INSERT INTO `VaultPojo`(`id`,`from`,`to`) VALUES (?,?,?)";
    }

    @Override
    public final boolean f(FileEntry model, h_2 wrapper) {
        // An unsaved row with id 0 yields false straight away.
        return model.id > 0 && l_2.b().c(FileEntry.class).j(i(model)).d(wrapper);
    }

    @Override
    public final j_2 i(FileEntry model) {
        j_2 clause = j_2.t();
        clause.r(ID.c(model.id));
        return clause;
    }

    @Override
    public final FileEntry o() {
        return new FileEntry();
    }

    @Override
    public final Class<FileEntry> g() {
        return FileEntry.class;
    }

    @Override
    public final void l(i_2 cursor, FileEntry model) {
        // These names have to stay equal to the columns in y().
        model.id = cursor.n("id");
        model.from = cursor.t("from");
        model.to = cursor.t("to");
    }
}
