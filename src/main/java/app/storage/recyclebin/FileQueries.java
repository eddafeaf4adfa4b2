package app.storage.recyclebin;

import d.j.a.a.f.d.j_2;
import d.j.a.a.f.d.l_2;
import d.j.a.a.g.f_2;
import d.j.a.a.g.j.g_2;
import d.j.a.a.g.j.h_2;
import d.j.a.a.g.j.i_2;

public final class FileQueries extends f_2<TrashItem> {

    public final static d.j.a.a.f.d.p.b_2<Integer> ID = new d.j.a.a.f.d.p.b_2<>(TrashItem.class, "id");

    public final static d.j.a.a.f.d.p.b_2<String> FROM = new d.j.a.a.f.d.p.b_2<>(TrashItem.class, "from");

    public final static d.j.a.a.f.d.p.b_2<String> TO = new d.j.a.a.f.d.p.b_2<>(TrashItem.class, "to");

    public final static d.j.a.a.f.d.p.a[] ALL_COLUMNS = new d.j.a.a.f.d.p.a[]{ID, FROM, TO};

    /**
     * @param database database class that holds this instance.
     */
    public FileQueries(d.j.a.a.b.b_2 database) {
        super(database);
    }

    @Override
    public final d.j.a.a.f.g.b_2<TrashItem> r() {
        return new d.j.a.a.f.g.a<>();
    }

    @Override
    public final String b() {
        return "`RecycleBinPojo`";
    }

    @Override
    public final void a(g_2 statement, TrashItem model) {
        statement.bindLong(1, model.id);
    }

    @Override
    public final String y() {
        // `from` and `to` are SQL keywords, so every statement backquotes them. AUTOINCREMENT ids
        // are positive, which the id > 0 test in f relies on.
        return "CREATE TABLE IF NOT EXISTS `RecycleBinPojo`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `from` TEXT, `to` TEXT)";
    }

    @Override
    public final void d(g_2 statement, TrashItem model, int start) {
        // Indexes are offset by start. With start 1, from lands at 2 and to at 3, after the id
        // bound by q.
        statement.a(start + 1, model.from);
        statement.a(start + 2, model.to);
    }

    @Override
    public final void q(g_2 statement, TrashItem model) {
        statement.bindLong(1, model.id);
        d(statement, model, 1);
    }

    @Override
    public final Number v(TrashItem model) {
        return model.id;
    }

    @Override
    public final void N(TrashItem model, Number id) {
        // intValue narrows the number, so only ids within int range are kept.
        model.id = id.intValue();
    }

    @Override
    public final void c(g_2 statement, TrashItem model) {
        // Order follows the UPDATE text: id, from, to, then id again for WHERE.
        statement.bindLong(1, model.id);
        statement.a(2, model.from);
        statement.a(3, model.to);
        statement.bindLong(4, model.id);
    }

    @Override
    public final String E() {
        // id is left out so SQLite assigns it. x() carries an explicit id instead.
        return "INSERT INTO `RecycleBinPojo`(`from`,`to`) VALUES (?,?)";
    }

    @Override
    public final String I() {
        return "UPDATE `RecycleBinPojo` SET `id`=?,`from`=?,`to`=? WHERE `id`=?";
    }

    @Override
    public final String B() {
        return "DELETE FROM `RecycleBinPojo` WHERE `id`=?";
    }

    @Override
    public final String x() {
        return "INSERT INTO `RecycleBinPojo`(`id`,`from`,`to`) VALUES (?,?,?)";
    }

    @Override
    public final boolean f(TrashItem model, h_2 wrapper) {
        // Returns false for an id of 0 or less without running a query.
        return model.id > 0 && l_2.b().c(TrashItem.class).j(i(model)).d(wrapper);
    }

    @Override
    public final j_2 i(TrashItem model) {
        j_2 clause = j_2.t();
        clause.r(ID.c(model.id));
        return clause;
    }

    @Override
    public final TrashItem o() {
        return new TrashItem();
    }

    @Override
    public final Class<TrashItem> g() {
        return TrashItem.class;
    }

    @Override
    public final void l(i_2 cursor, TrashItem model) {
        // Names must match the columns created in y().
        model.id = cursor.n("id");
        model.from = cursor.t("from");
        model.to = cursor.t("to");
    }
}
