/*
 * Runs LD_MASTER_DAO subclasses against stored procedures created in a local database. Each
 * subclass names its procedure in the super constructor, sets IN values in registerInputs and OUT
 * types in registerOutputs, and gets results after execute through getResultsFromResultSet or
 * getResultsFromString. The setup writes a sealed settings file holding the database URL and user,
 * and checks that a context built from it is initialized. It then drops and recreates the table
 * and the three procedures.
 */
package com.calneno.common.dao.framework;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calneno.common.application.environment.EnvironmentContextTest;
import com.calneno.common.application.security.EncryptionSingleton;
import com.calneno.common.constants.framework.FrameworkConstants;
import com.calneno.common.constants.framework.SystemConfigConstants;
import com.calneno.common.values.EnvironmentContextVO;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Types;
import java.util.HashMap;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Stored procedure calls on the MariaDB server of this machine; the table and procedures are test data. */
class LD_MASTER_DAOTest {

    /**
     * The same URL goes into the settings file and into the direct JDBC connection that builds the
     * schema.
     */
    private static final String URL = "jdbc:mysql://127.0.0.1:3306/test";

    /** Adds a note for a user; the procedure answers with the new id and the user's note count. */
    static class AddNote extends LD_MASTER_DAO {
        private final int user;
        private final String note;
        String[] outputs;

        AddNote(int user, String note, boolean encrypt) {
            // The third argument turns VARCHAR encryption on, and the user id set just below picks
            // whose key is used.
            super("LD_TEST_ADD_NOTE", false, encrypt);
            this.user = user;
            this.note = note;
            this.varcharEncryptionUserID = user;
        }

        protected void registerInputs() throws Exception {
            // Input positions are 1-based and follow the procedure's IN list: the user first, then
            // the note.
            setInputParam(1, user);
            setInputParam(2, note);
        }

        protected void registerOutputs() throws Exception {
            // OUT positions count from 1 again, separately from the IN list. p_id and p_count
            // therefore arrive in outputs[0] and outputs[1].
            setOutput(1, Types.INTEGER);
            setOutput(2, Types.INTEGER);
        }

        protected void getResultsFromResultSet(ResultSet rs) {
        }

        protected void getResultsFromString(String[] outputs) {
            this.outputs = outputs;
        }
    }

    /** Reads a note back from the procedure's result set. */
    static class GetNote extends LD_MASTER_DAO {
        private final String id;
        String note;

        GetNote(String id, boolean decrypt) {
            this("LD_TEST_GET_NOTE", id, decrypt);
        }

        GetNote(String procedure, String id, boolean decrypt) {
            super(procedure, false, decrypt);
            this.id = id;
        }

        protected void registerInputs() throws Exception {
            setInputParam(1, Integer.valueOf(id));
        }

        protected void registerOutputs() {
        }

        protected void getResultsFromResultSet(ResultSet rs) throws Exception {
            // The procedure selects by primary key, so there is at most one row, and next() moves
            // onto it before NOTE is read.
            rs.next();
            // The value is read through the DAO's getString rather than the ResultSet's, and that
            // read returns plain text when the constructor asked for decryption.
            note = getString(rs, "NOTE");
        }

        protected void getResultsFromString(String[] outputs) {
        }
    }

    /** Counts all notes; the procedure has an out parameter only. */
    static class CountNotes extends LD_MASTER_DAO {
        String[] outputs;

        CountNotes() {
            super("LD_TEST_COUNT_NOTES");
        }

        protected void registerInputs() {
        }

        protected void registerOutputs() throws Exception {
            setOutput(1, Types.INTEGER);
        }

        protected void getResultsFromResultSet(ResultSet rs) {
        }

        protected void getResultsFromString(String[] outputs) {
            this.outputs = outputs;
        }
    }

    @BeforeAll
    static void settingsAndSchema() throws Exception {
        EnvironmentContextVO settings = new EnvironmentContextVO();
        settings.setDatabaseServer(URL);
        settings.setDatabaseUser("root");
        settings.setDatabasePassword("");
        EnvironmentContextTest.writeSettingsFile(settings, SystemConfigConstants._KEY_5120_STATIC_DEK);
        // The settings are also stored as the injected object, so CallerContext hands them to the
        // global singleton.
        EnvironmentContextTest.injected = settings;
        assertTrue(new EnvironmentContextTest.CallerContext().isInitialized());

        try (Connection c = DriverManager.getConnection(URL, "root", ""); Statement s = c.createStatement()) {
            s.execute("DROP TABLE IF EXISTS LD_TEST_NOTE");
            // Recreating the table resets AUTO_INCREMENT, so note ids start at 1 again on each
            // run.
            s.execute("CREATE TABLE LD_TEST_NOTE (NOTE_ID INT AUTO_INCREMENT PRIMARY KEY, NOTE VARCHAR(1024), UPDATED_BY INT)");
            s.execute("DROP PROCEDURE IF EXISTS LD_TEST_ADD_NOTE");
            s.execute("CREATE PROCEDURE LD_TEST_ADD_NOTE(IN p_user INT, IN p_note VARCHAR(1024), OUT p_id INT, OUT p_count INT) BEGIN"
                    + " INSERT INTO LD_TEST_NOTE (NOTE, UPDATED_BY) VALUES (p_note, p_user); SET p_id = LAST_INSERT_ID();"
                    + " SELECT COUNT(*) INTO p_count FROM LD_TEST_NOTE WHERE UPDATED_BY = p_user; END");
            s.execute("DROP PROCEDURE IF EXISTS LD_TEST_GET_NOTE");
            s.execute("CREATE PROCEDURE LD_TEST_GET_NOTE(IN p_id INT) BEGIN SELECT NOTE_ID, NOTE, UPDATED_BY FROM LD_TEST_NOTE WHERE NOTE_ID = p_id; END");
            s.execute("DROP PROCEDURE IF EXISTS LD_TEST_COUNT_NOTES");
            s.execute("CREATE PROCEDURE LD_TEST_COUNT_NOTES(OUT p_count INT) BEGIN SELECT COUNT(*) INTO p_count FROM LD_TEST_NOTE; END");
        }
    }

    @Test
    void storedProcedureAnswersThroughOutParametersAndResultSet() throws Exception {
        AddNote first = new AddNote(4, "first note", false);
        first.execute();
        // a pool no longer bound under its name is bound again
        Hashtable<String, String> naming = new Hashtable<>();
        naming.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.fscontext.RefFSContextFactory");
        naming.put(Context.PROVIDER_URL, FrameworkConstants.FILE_BASED_JNDI);
        new InitialContext(naming).unbind("jdbc/LD_MASTER");
        AddNote second = new AddNote(4, "second note", false);
        second.execute();

        // User 4 has two notes after both calls, so p_count comes back as the string "2".
        assertEquals("2", second.outputs[1]);
        // the fresh table's ids count up from 1, so the last id is the note count
        CountNotes count = new CountNotes();
        count.execute();
        assertEquals(second.outputs[0], count.outputs[0]);
        GetNote read = new GetNote(first.outputs[0], false);
        read.execute();
        assertEquals("first note", read.note);

        // Calling a procedure that does not exist must raise an exception whose message starts
        // with the DAO's prefix and names the procedure.
        Exception missing = assertThrows(Exception.class, () -> new GetNote("LD_TEST_MISSING", "1", false).execute());
        assertTrue(missing.getMessage().startsWith(LD_MASTER_DAO._EXCEPTION_PREFIX), missing.getMessage());
        assertTrue(missing.getMessage().contains("LD_TEST_MISSING"), missing.getMessage());
    }

    @Test
    void varcharEncryptionStoresCipherTextAndReadsItBack() throws Exception {
        EncryptionSingleton encryption = EncryptionSingleton.getInstance();
        HashMap<Integer, String> clearKeys = new HashMap<>();
        // Only the CLEAR map holds a key, for user 5, and that is the user the encrypting AddNote
        // below runs as.
        clearKeys.put(5, encryption.generateKeyCLEAR(256));
        encryption.initialize_XOTIC_USER_KSM(new HashMap<>());
        encryption.initialize_CLEAR_USER_KSM(clearKeys);
        encryption.initialize_CLEAR_PRODUCT_RELEASES_KSM(new HashMap<>());

        AddNote add = new AddNote(5, "secret note", true);
        add.execute();

        // A GetNote built with false returns the column as stored, which shows that the table
        // holds cipher text rather than the note.
        GetNote raw = new GetNote(add.outputs[0], false);
        raw.execute();
        assertNotEquals("secret note", raw.note);
        GetNote decrypted = new GetNote(add.outputs[0], true);
        decrypted.execute();
        assertEquals("secret note", decrypted.note);
    }
}
