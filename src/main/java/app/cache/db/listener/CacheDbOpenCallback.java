/*
 * Room open-helper delegate for the cache database: it holds the SQL that builds seven tables and
 * their indices, drops them again, and checks a live database against the expected layout. Room
 * calls createAllTables on a fresh file and onValidateSchema after creating or migrating, and the
 * onCreate and onOpen hooks forward to the owning database object. Table SQL, the drop list and
 * the validation descriptions must change together, because validation compares the live schema
 * with the hand-written expectations below and any mismatch is reported as invalid.
 */
package app.cache.db.listener;

import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.netease.android.zennorio.db.CacheDataBase_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * The version given to the superclass is what Room compares with the file's stored version to
 * choose between creation, migration or destructive recreation.
 */
public class CacheDbOpenCallback extends RoomOpenHelper.Delegate {

    /**
     * Owning database; it receives the created and opened hooks so its own bookkeeping runs once
     * Room has set up the connection.
     */
    public final CacheDataBase_Impl database;

    /**
     * Every statement uses IF NOT EXISTS, so running it against a file that already holds some of
     * these tables leaves them untouched instead of failing.
     */
    @Override
    public void createAllTables(SupportSQLiteDatabase database) {
        // The unique index on account_key rejects a second row with the same key, but SQLite still
        // allows several rows whose key is NULL, because the column is nullable.
        database.execSQL("CREATE TABLE IF NOT EXISTS `table_account_kv` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `account_key` TEXT, `account_value` TEXT)");
        database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_table_account_kv_account_key` ON `table_account_kv` (`account_key`)");
        // The composite primary key lists user_id before room_id, which is why validation expects
        // key positions 1 and 2 for them; one row exists per user and room pair.
        database.execSQL("CREATE TABLE IF NOT EXISTS `table_livegame_control_request` (`user_name` TEXT, `time_stamp` INTEGER NOT NULL, `user_id` TEXT NOT NULL, `room_id` TEXT NOT NULL, PRIMARY KEY(`user_id`, `room_id`))");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_table_livegame_control_request_time_stamp` ON `table_livegame_control_request` (`time_stamp`)");
        database.execSQL("CREATE TABLE IF NOT EXISTS `table_account_push_notify` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `msg_id` TEXT, `msg_content` TEXT, `msg_time` INTEGER, `msg_local_flag` INTEGER NOT NULL)");
        database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_table_account_push_notify_msg_id` ON `table_account_push_notify` (`msg_id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_table_account_push_notify_msg_local_flag` ON `table_account_push_notify` (`msg_local_flag`)");
        // Both user_id and yunxin_acc_id get unique indices while staying nullable, so either
        // value, when set, identifies at most one contact row.
        database.execSQL("CREATE TABLE IF NOT EXISTS `table_account_contact` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_id` TEXT, `yunxin_acc_id` TEXT, `nick_name` TEXT, `avatar` TEXT, `avatar_frame_url` TEXT, `nick_pinyin` TEXT, `relation` INTEGER NOT NULL, `nickname_color` INTEGER NOT NULL, `update_time` INTEGER NOT NULL)");
        database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_table_account_contact_user_id` ON `table_account_contact` (`user_id`)");
        database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_table_account_contact_yunxin_acc_id` ON `table_account_contact` (`yunxin_acc_id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_table_account_contact_relation` ON `table_account_contact` (`relation`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_table_account_contact_nick_pinyin` ON `table_account_contact` (`nick_pinyin`)");
        database.execSQL("CREATE TABLE IF NOT EXISTS `table_livegame_vote_status` (`vote_id` TEXT NOT NULL, `status_flag` INTEGER NOT NULL, `update_time` INTEGER NOT NULL, PRIMARY KEY(`vote_id`))");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_table_livegame_vote_status_update_time` ON `table_livegame_vote_status` (`update_time`)");
        // Fourteen columns, most of them nullable TEXT; all four indices are non-unique, so
        // repeated tid, notice_time or notice_uuid values are allowed.
        database.execSQL("CREATE TABLE IF NOT EXISTS `table_group_sys_notice` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `notice_type` INTEGER NOT NULL, `invitor_id` TEXT, `invitor_name` TEXT, `invited_id` TEXT, `invited_name` TEXT, `operator_id` TEXT, `operator_icon` TEXT, `operator_name` TEXT, `notice_msg` TEXT, `tid` TEXT, `notice_time` INTEGER NOT NULL, `notice_uuid` TEXT, `processed` INTEGER NOT NULL)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_table_group_sys_notice_id` ON `table_group_sys_notice` (`id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_table_group_sys_notice_tid` ON `table_group_sys_notice` (`tid`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_table_group_sys_notice_notice_time` ON `table_group_sys_notice` (`notice_time`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_table_group_sys_notice_notice_uuid` ON `table_group_sys_notice` (`notice_uuid`)");
        // table_game_config has no index besides its primary key, matching the empty index set in
        // validation.
        database.execSQL("CREATE TABLE IF NOT EXISTS `table_game_config` (`game_code` TEXT NOT NULL, `confirm_detail` TEXT, PRIMARY KEY(`game_code`))");
        // room_master_table is not in dropAllTables, so it survives a destructive recreation.
        database.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row under this fixed id, storing the identity hash that
        // Room reads on later opens to compare with the hash it was configured with.
        database.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '82361b4b666adaa38761bea684496f9f')");
    }

    /**
     * Drops the same seven tables createAllTables makes, in the same order; no foreign keys are
     * declared, so the order carries no dependency.
     */
    @Override
    public void dropAllTables(SupportSQLiteDatabase database) {
        database.execSQL("DROP TABLE IF EXISTS `table_account_kv`");
        database.execSQL("DROP TABLE IF EXISTS `table_livegame_control_request`");
        database.execSQL("DROP TABLE IF EXISTS `table_account_push_notify`");
        database.execSQL("DROP TABLE IF EXISTS `table_account_contact`");
        database.execSQL("DROP TABLE IF EXISTS `table_livegame_vote_status`");
        database.execSQL("DROP TABLE IF EXISTS `table_group_sys_notice`");
        database.execSQL("DROP TABLE IF EXISTS `table_game_config`");
    }

    /**
     * Runs right after the tables are built for a brand-new file, not on later opens of an
     * existing one.
     */
    @Override
    public void onCreate(SupportSQLiteDatabase database) {
        this.database.onDatabaseCreated(database);
    }

    /**
     * Runs on each open once creation or migration has finished, so the owner sees the final
     * schema.
     */
    @Override
    public void onOpen(SupportSQLiteDatabase database) {
        this.database.onDatabaseOpened(database);
    }

    /**
     * The database reference is stored as given, with no null check; it must be the instance whose
     * hooks should fire.
     */
    public CacheDbOpenCallback(CacheDataBase_Impl database, int version) {
        super(version);
        this.database = database;
    }

    /**
     * Checks each table in turn and returns on the first mismatch, so a failure names only the
     * first bad table even when several differ; a table missing from the file cannot match either.
     */
    @Override
    public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase database) {
        // Capacities equal the column counts: 3 here, then 4, 5, 10, 3, 14 and 2 for the tables
        // that follow.
        final HashMap<String, TableInfo.Column> _columnsAccountKv = new HashMap<>(3);
        // Column arguments read as name, declared type, not-null flag, position in the primary key
        // (0 means not part of it) and default value; id is not-null with key position 1 because
        // it is the INTEGER PRIMARY KEY AUTOINCREMENT column.
        _columnsAccountKv.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));

        _columnsAccountKv.put("account_key", new TableInfo.Column("account_key", "TEXT", false, 0, null, 1));
        _columnsAccountKv.put("account_value", new TableInfo.Column("account_value", "TEXT", false, 0, null, 1));
        // No table declares foreign keys, so each foreign-key set is empty; a REFERENCES clause
        // added to the create SQL would need a matching entry here.
        final HashSet<TableInfo.ForeignKey> _foreignKeysAccountKv = new HashSet<>(0);
        final HashSet<TableInfo.Index> _indicesAccountKv = new HashSet<>(1);
        // The boolean is the unique flag, matching CREATE UNIQUE INDEX; a plain CREATE INDEX, like
        // the time_stamp one below, takes false.
        _indicesAccountKv.add(new TableInfo.Index("index_table_account_kv_account_key", true, Arrays.asList("account_key")));
        // The table name here must equal the name in the SQL exactly, backticks aside, or the read
        // below describes a different table.
        final TableInfo _infoAccountKv = new TableInfo("table_account_kv", _columnsAccountKv, _foreignKeysAccountKv, _indicesAccountKv);
        // Reads columns, foreign keys and indices from the live file for comparison.
        final TableInfo _existingAccountKv = TableInfo.read(database, "table_account_kv");
        // Equality covers type, not-null flag and key position of every column, so changing one of
        // them in the SQL without changing it here makes validation fail.
        if (!_infoAccountKv.equals(_existingAccountKv)) {
            // The message prints the expected and found descriptions one after the other, which
            // shows which column or index drifted.
            return new RoomOpenHelper.ValidationResult(false, "table_account_kv(com.netease.android.zennorio.db.model.AccKeyValue).\n"
                + " Expected:\n" + _infoAccountKv + "\n"
                + " Found:\n" + _existingAccountKv);
        }
        final HashMap<String, TableInfo.Column> _columnsTableLivegameControlRequest = new HashMap<>(4);
        _columnsTableLivegameControlRequest.put("user_name", new TableInfo.Column("user_name", "TEXT", false, 0, null, 1));
        _columnsTableLivegameControlRequest.put("time_stamp", new TableInfo.Column("time_stamp", "INTEGER", true, 0, null, 1));
        // Composite key example: user_id gets position 1 and room_id position 2, following PRIMARY
        // KEY(user_id, room_id); swapping them in the SQL would swap these numbers.
        _columnsTableLivegameControlRequest.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 1, null, 1));
        _columnsTableLivegameControlRequest.put("room_id", new TableInfo.Column("room_id", "TEXT", true, 2, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTableLivegameControlRequest = new HashSet<>(0);
        final HashSet<TableInfo.Index> _indicesTableLivegameControlRequest = new HashSet<>(1);
        _indicesTableLivegameControlRequest.add(new TableInfo.Index("index_table_livegame_control_request_time_stamp", false, Arrays.asList("time_stamp")));
        final TableInfo _infoTableLivegameControlRequest = new TableInfo("table_livegame_control_request", _columnsTableLivegameControlRequest, _foreignKeysTableLivegameControlRequest, _indicesTableLivegameControlRequest);
        final TableInfo _existingTableLivegameControlRequest = TableInfo.read(database, "table_livegame_control_request");
        if (!_infoTableLivegameControlRequest.equals(_existingTableLivegameControlRequest)) {
            return new RoomOpenHelper.ValidationResult(false, "table_livegame_control_request(com.netease.android.zennorio.db.model.LiveGameControlRequest).\n"
                + " Expected:\n" + _infoTableLivegameControlRequest + "\n"
                + " Found:\n" + _existingTableLivegameControlRequest);
        }
        final HashMap<String, TableInfo.Column> _columnsTableAccountPushNotify = new HashMap<>(5);
        _columnsTableAccountPushNotify.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsTableAccountPushNotify.put("msg_id", new TableInfo.Column("msg_id", "TEXT", false, 0, null, 1));
        _columnsTableAccountPushNotify.put("msg_content", new TableInfo.Column("msg_content", "TEXT", false, 0, null, 1));
        // msg_time is INTEGER without NOT NULL, so its flag is false, while msg_local_flag,
        // declared NOT NULL, carries true.
        _columnsTableAccountPushNotify.put("msg_time", new TableInfo.Column("msg_time", "INTEGER", false, 0, null, 1));
        _columnsTableAccountPushNotify.put("msg_local_flag", new TableInfo.Column("msg_local_flag", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTableAccountPushNotify = new HashSet<>(0);
        final HashSet<TableInfo.Index> _indicesTableAccountPushNotify = new HashSet<>(2);
        _indicesTableAccountPushNotify.add(new TableInfo.Index("index_table_account_push_notify_msg_id", true, Arrays.asList("msg_id")));
        _indicesTableAccountPushNotify.add(new TableInfo.Index("index_table_account_push_notify_msg_local_flag", false, Arrays.asList("msg_local_flag")));
        final TableInfo _infoTableAccountPushNotify = new TableInfo("table_account_push_notify", _columnsTableAccountPushNotify, _foreignKeysTableAccountPushNotify, _indicesTableAccountPushNotify);
        final TableInfo _existingTableAccountPushNotify = TableInfo.read(database, "table_account_push_notify");
        if (!_infoTableAccountPushNotify.equals(_existingTableAccountPushNotify)) {
            return new RoomOpenHelper.ValidationResult(false, "table_account_push_notify(com.netease.android.zennorio.db.model.AccountPushNotify).\n"
                + " Expected:\n" + _infoTableAccountPushNotify + "\n"
                + " Found:\n" + _existingTableAccountPushNotify);
        }
        final HashMap<String, TableInfo.Column> _columnsTableAccountContact = new HashMap<>(10);
        _columnsTableAccountContact.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsTableAccountContact.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0, null, 1));
        _columnsTableAccountContact.put("yunxin_acc_id", new TableInfo.Column("yunxin_acc_id", "TEXT", false, 0, null, 1));
        _columnsTableAccountContact.put("nick_name", new TableInfo.Column("nick_name", "TEXT", false, 0, null, 1));
        _columnsTableAccountContact.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0, null, 1));
        _columnsTableAccountContact.put("avatar_frame_url", new TableInfo.Column("avatar_frame_url", "TEXT", false, 0, null, 1));
        _columnsTableAccountContact.put("nick_pinyin", new TableInfo.Column("nick_pinyin", "TEXT", false, 0, null, 1));
        _columnsTableAccountContact.put("relation", new TableInfo.Column("relation", "INTEGER", true, 0, null, 1));
        _columnsTableAccountContact.put("nickname_color", new TableInfo.Column("nickname_color", "INTEGER", true, 0, null, 1));
        _columnsTableAccountContact.put("update_time", new TableInfo.Column("update_time", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTableAccountContact = new HashSet<>(0);
        final HashSet<TableInfo.Index> _indicesTableAccountContact = new HashSet<>(4);
        // Two unique and two plain indices, matching the four index statements for
        // table_account_contact in createAllTables.
        _indicesTableAccountContact.add(new TableInfo.Index("index_table_account_contact_user_id", true, Arrays.asList("user_id")));
        _indicesTableAccountContact.add(new TableInfo.Index("index_table_account_contact_yunxin_acc_id", true, Arrays.asList("yunxin_acc_id")));
        _indicesTableAccountContact.add(new TableInfo.Index("index_table_account_contact_relation", false, Arrays.asList("relation")));
        _indicesTableAccountContact.add(new TableInfo.Index("index_table_account_contact_nick_pinyin", false, Arrays.asList("nick_pinyin")));
        final TableInfo _infoTableAccountContact = new TableInfo("table_account_contact", _columnsTableAccountContact, _foreignKeysTableAccountContact, _indicesTableAccountContact);
        final TableInfo _existingTableAccountContact = TableInfo.read(database, "table_account_contact");
        if (!_infoTableAccountContact.equals(_existingTableAccountContact)) {
            return new RoomOpenHelper.ValidationResult(false, "table_account_contact(com.netease.android.zennorio.db.model.Contact).\n"
                + " Expected:\n" + _infoTableAccountContact + "\n"
                + " Found:\n" + _existingTableAccountContact);
        }
        // vote_id is TEXT, NOT NULL and the only key column, hence the true flag and position 1.
        final HashMap<String, TableInfo.Column> _columnsTableLivegameVoteStatus = new HashMap<>(3);
        _columnsTableLivegameVoteStatus.put("vote_id", new TableInfo.Column("vote_id", "TEXT", true, 1, null, 1));
        _columnsTableLivegameVoteStatus.put("status_flag", new TableInfo.Column("status_flag", "INTEGER", true, 0, null, 1));
        _columnsTableLivegameVoteStatus.put("update_time", new TableInfo.Column("update_time", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTableLivegameVoteStatus = new HashSet<>(0);
        final HashSet<TableInfo.Index> _indicesTableLivegameVoteStatus = new HashSet<>(1);
        _indicesTableLivegameVoteStatus.add(new TableInfo.Index("index_table_livegame_vote_status_update_time", false, Arrays.asList("update_time")));
        final TableInfo _infoTableLivegameVoteStatus = new TableInfo("table_livegame_vote_status", _columnsTableLivegameVoteStatus, _foreignKeysTableLivegameVoteStatus, _indicesTableLivegameVoteStatus);
        final TableInfo _existingTableLivegameVoteStatus = TableInfo.read(database, "table_livegame_vote_status");
        if (!_infoTableLivegameVoteStatus.equals(_existingTableLivegameVoteStatus)) {
            return new RoomOpenHelper.ValidationResult(false, "table_livegame_vote_status(com.netease.android.zennorio.db.model.LiveGameVoteStatus).\n"
                + " Expected:\n" + _infoTableLivegameVoteStatus + "\n"
                + " Found:\n" + _existingTableLivegameVoteStatus);
        }
        // Only id, notice_type, notice_time and processed carry the not-null flag, mirroring the
        // NOT NULL columns in the create SQL.
        final HashMap<String, TableInfo.Column> _columnsTableGroupSysNotice = new HashMap<>(14);
        _columnsTableGroupSysNotice.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsTableGroupSysNotice.put("notice_type", new TableInfo.Column("notice_type", "INTEGER", true, 0, null, 1));
        _columnsTableGroupSysNotice.put("invitor_id", new TableInfo.Column("invitor_id", "TEXT", false, 0, null, 1));
        _columnsTableGroupSysNotice.put("invitor_name", new TableInfo.Column("invitor_name", "TEXT", false, 0, null, 1));
        _columnsTableGroupSysNotice.put("invited_id", new TableInfo.Column("invited_id", "TEXT", false, 0, null, 1));
        _columnsTableGroupSysNotice.put("invited_name", new TableInfo.Column("invited_name", "TEXT", false, 0, null, 1));
        _columnsTableGroupSysNotice.put("operator_id", new TableInfo.Column("operator_id", "TEXT", false, 0, null, 1));
        _columnsTableGroupSysNotice.put("operator_icon", new TableInfo.Column("operator_icon", "TEXT", false, 0, null, 1));
        _columnsTableGroupSysNotice.put("operator_name", new TableInfo.Column("operator_name", "TEXT", false, 0, null, 1));
        _columnsTableGroupSysNotice.put("notice_msg", new TableInfo.Column("notice_msg", "TEXT", false, 0, null, 1));
        _columnsTableGroupSysNotice.put("tid", new TableInfo.Column("tid", "TEXT", false, 0, null, 1));
        _columnsTableGroupSysNotice.put("notice_time", new TableInfo.Column("notice_time", "INTEGER", true, 0, null, 1));
        _columnsTableGroupSysNotice.put("notice_uuid", new TableInfo.Column("notice_uuid", "TEXT", false, 0, null, 1));
        _columnsTableGroupSysNotice.put("processed", new TableInfo.Column("processed", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTableGroupSysNotice = new HashSet<>(0);
        final HashSet<TableInfo.Index> _indicesTableGroupSysNotice = new HashSet<>(4);
        // The index on id is listed even though id is already the key, because the comparison
        // includes every named index the create SQL makes.
        _indicesTableGroupSysNotice.add(new TableInfo.Index("index_table_group_sys_notice_id", false, Arrays.asList("id")));
        _indicesTableGroupSysNotice.add(new TableInfo.Index("index_table_group_sys_notice_tid", false, Arrays.asList("tid")));
        _indicesTableGroupSysNotice.add(new TableInfo.Index("index_table_group_sys_notice_notice_time", false, Arrays.asList("notice_time")));
        _indicesTableGroupSysNotice.add(new TableInfo.Index("index_table_group_sys_notice_notice_uuid", false, Arrays.asList("notice_uuid")));
        final TableInfo _infoTableGroupSysNotice = new TableInfo("table_group_sys_notice", _columnsTableGroupSysNotice, _foreignKeysTableGroupSysNotice, _indicesTableGroupSysNotice);
        final TableInfo _existingTableGroupSysNotice = TableInfo.read(database, "table_group_sys_notice");
        if (!_infoTableGroupSysNotice.equals(_existingTableGroupSysNotice)) {
            return new RoomOpenHelper.ValidationResult(false, "table_group_sys_notice(com.netease.android.zennorio.db.model.GroupSysNotice).\n"
                + " Expected:\n" + _infoTableGroupSysNotice + "\n"
                + " Found:\n" + _existingTableGroupSysNotice);
        }
        // game_code is the only key column and is NOT NULL; confirm_detail may be null.
        final HashMap<String, TableInfo.Column> _columnsTableGameConfig = new HashMap<>(2);
        _columnsTableGameConfig.put("game_code", new TableInfo.Column("game_code", "TEXT", true, 1, null, 1));
        _columnsTableGameConfig.put("confirm_detail", new TableInfo.Column("confirm_detail", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTableGameConfig = new HashSet<>(0);
        // Empty index set: an index added to table_game_config in the SQL would have to appear
        // here as well.
        final HashSet<TableInfo.Index> _indicesTableGameConfig = new HashSet<>(0);
        final TableInfo _infoTableGameConfig = new TableInfo("table_game_config", _columnsTableGameConfig, _foreignKeysTableGameConfig, _indicesTableGameConfig);
        final TableInfo _existingTableGameConfig = TableInfo.read(database, "table_game_config");
        if (!_infoTableGameConfig.equals(_existingTableGameConfig)) {
            return new RoomOpenHelper.ValidationResult(false, "table_game_config(com.netease.android.zennorio.db.model.GameConfig).\n"
                + " Expected:\n" + _infoTableGameConfig + "\n"
                + " Found:\n" + _existingTableGameConfig);
        }
        // Reached only when all seven tables matched; a successful result carries no message.
        return new RoomOpenHelper.ValidationResult(true, null);
    }
}
