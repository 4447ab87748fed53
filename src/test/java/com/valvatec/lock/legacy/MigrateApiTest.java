/*
 * Checks that the first launch carries an old install's data into the current storage, and that
 * later launches don't redo it. Helpers write the old format: a "_safe_" file of typed sections, a
 * "cf" preferences file, a "_PROFILES_" database with one table per profile, and a "_history_"
 * file on external storage. Each test writes some of these, launches once, then checks Preference,
 * ModeAPI, ModeEntity and the new history files. Each test ends with secondStartImportsNothing,
 * which changes the secret and restarts storage. The changed secret must survive, which shows the
 * old files are not read again.
 */
package com.valvatec.lock.legacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.valvatec.data.Preference;
import com.valvatec.data.lock.ModeEntity;
import com.valvatec.domain.lock.ModeAPI;
import com.valvatec.lock.TestSupport;
import com.valvatec.security.applock.lite.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.Map;

/** An old install's secret, settings, profiles and history are carried over at the first start. */
@RunWith(RobolectricTestRunner.class)
public class MigrateApiTest {
    @Rule
    public final TestSupport.Screens screens = new TestSupport.Screens();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Writes a section header: a type, then how many entries follow. The count has to match the
     * key/value pairs written after it; for example, section(out, 0, 3) is followed by exactly
     * three.
     */
    private static void section(DataOutputStream out, int type, int count) throws Exception {
        out.writeInt(type);
        out.writeInt(count);
    }

    /**
     * Writes an entry's key between two zero ints; the caller writes the value right after.
     */
    private static void key(DataOutputStream out, String key) throws Exception {
        out.writeInt(0);
        out.writeUTF(key);
        out.writeInt(0);
    }

    /**
     * Lays down every old source at once: the store, the preferences, the profile database and the
     * history file.
     */
    private void writeOldInstall() throws Exception {
        writeOldStore(2, "Work");
        // lock_new=false and brief_slot=1 are checked after launch through isNewAppLockOn() and
        // getBriefSlot().
        app.getSharedPreferences("cf", Context.MODE_PRIVATE).edit().putBoolean("lock_new", false)
                .putBoolean("random", true).putInt("brief_slot", 1).apply();
        SQLiteDatabase db = app.openOrCreateDatabase("_PROFILES_", Context.MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE app_profiles (_id INTEGER, profile_name TEXT)");
        // Profile 2 ("Work") is the one the store names as active, so its table supplies the
        // active mode's locked apps. Profile 1's gallery entry must stay out.
        db.execSQL("INSERT INTO app_profiles VALUES (1, 'Default'), (2, 'Work')");
        db.execSQL("CREATE TABLE profile_1 (app TEXT)");
        db.execSQL("INSERT INTO profile_1 VALUES ('com.android.gallery3d')");
        db.execSQL("CREATE TABLE profile_2 (app TEXT)");
        db.execSQL("INSERT INTO profile_2 VALUES ('com.whatsapp'), ('com.android.contacts')");
        db.close();
        File history = new File(Environment.getExternalStorageDirectory(), ".superlock/_history_");
        // mkdirs() returns false if the directory already exists, so this also fails when the
        // sandbox still holds files from an earlier run.
        assertTrue(history.getParentFile().mkdirs());
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(history))) {
            // Two header bytes, then one record per package: a leading byte, the package name, and
            // a trailing zero byte.
            out.write(new byte[]{1, 0});
            for (String pkg : new String[]{"com.whatsapp", "com.android.contacts"}) {
                out.write(pkg.equals("com.whatsapp") ? 127 : 2);
                out.writeUTF(pkg);
                out.write(0);
            }
        }
    }

    /** The old "_safe_" store of a PIN user (1236) whose active profile is this one. */
    private void writeOldStore(long profileId, String profile) throws Exception {
        // Type 0 entries carry int values, type 1 a long, and type 2 strings; the launch is
        // expected to map "pg" to config value 2 and "pp" to config value 1.
        try (DataOutputStream out = new DataOutputStream(app.openFileOutput("_safe_", Context.MODE_PRIVATE))) {
            section(out, 0, 3);
            key(out, "version");
            out.writeInt(3);
            key(out, "nor");
            out.writeInt(0);
            key(out, "fake");
            out.writeInt(1);
            section(out, 1, 1);
            key(out, "active_profile_id");
            out.writeLong(profileId);
            section(out, 2, 3);
            key(out, "pg");
            out.writeUTF("1236");
            key(out, "pp");
            out.writeUTF("2580");
            key(out, "active_profile");
            out.writeUTF(profile);
        }
    }

    /** Starts the app; the lock screen shows, not the first run. */
    private void start() throws InterruptedException {
        // The lock pattern view in the launched screen and no further started activity show that
        // the launch went to the lock screen instead of the first-run flow.
        assertNotNull(screens.launch().findViewById(R.id.lpv_lock));
        assertNull(shadowOf(app).getNextStartedActivity());
        // Closing every screen lets the next start() launch from scratch.
        screens.closeAll();
    }

    // The old store is read once a process; a sandbox of its own gives this test a fresh one.
    @Config(instrumentedPackages = "com.valvatec.lock.legacy")
    @Test
    public void anOldInstallIsCarriedOverOnce() throws Exception {
        writeOldInstall();

        start();
        // Each value here comes from one old source: the secrets and "fake" from "_safe_", the
        // flags and slot from "cf".
        assertEquals(2, Preference.getFakeKey());
        assertEquals("1236", Preference.getConfigValue(2));
        assertEquals("2580", Preference.getConfigValue(1));
        assertEquals(1, (int) Preference.fakeInt.getValue());
        assertFalse(Preference.isNewAppLockOn());
        assertTrue(Preference.isKeyRecorded());
        assertEquals(1, Preference.getBriefSlot());
        assertEquals("Work", ModeAPI.getInstance().getActiveMode().name);
        Map<String, Object> locked = ModeAPI.getInstance().getActiveMode().getLockedApps();
        assertTrue(locked.containsKey("com.whatsapp"));
        assertTrue(locked.containsKey("com.android.contacts"));
        assertFalse(locked.containsKey("com.android.gallery3d"));
        // The record written with leading byte 127 is expected in "history" with leading byte 0.
        // The record with byte 2 is expected in "history_archive", still with 2.
        try (DataInputStream in = new DataInputStream(new FileInputStream(new File(app.getFilesDir(), "history")))) {
            assertEquals(0, in.read());
            assertEquals("com.whatsapp", in.readUTF());
        }
        try (DataInputStream in = new DataInputStream(new FileInputStream(new File(app.getFilesDir(), "history_archive")))) {
            assertEquals(2, in.read());
            assertEquals("com.android.contacts", in.readUTF());
        }

        secondStartImportsNothing("Work");
    }

    // Each case below needs a fresh old store too, so a sandbox of its own: the second package
    // names no code, it only sets this configuration apart.
    @Config(instrumentedPackages = {"com.valvatec.lock.legacy", "sandbox.missingtable"})
    @Test
    public void aProfileWithoutItsTableIsImportedEmpty() throws Exception {
        // The active profile is id 3, but there is neither a profile_3 nor a profile_1 table; only
        // Kids (id 2) has apps.
        writeOldStore(3, "Office");
        SQLiteDatabase db = app.openOrCreateDatabase("_PROFILES_", Context.MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE app_profiles (_id INTEGER, profile_name TEXT)");
        db.execSQL("INSERT INTO app_profiles VALUES (1, 'Default'), (2, 'Kids'), (3, 'Office')");
        db.execSQL("CREATE TABLE profile_2 (app TEXT)");
        db.execSQL("INSERT INTO profile_2 VALUES ('com.android.chrome')");
        db.close();

        start();
        assertEquals("1236", Preference.getConfigValue(2));
        assertEquals("Office", ModeAPI.getInstance().getActiveMode().name);
        assertTrue(ModeAPI.getInstance().getActiveMode().getLockedApps().isEmpty());
        // A profile that isn't active is stored as its own mode, readable by name.
        assertEquals(Collections.singleton("com.android.chrome"), ModeEntity.load("Kids").getLockedApps().keySet());
        secondStartImportsNothing("Office");
    }

    @Config(instrumentedPackages = {"com.valvatec.lock.legacy", "sandbox.noprofilelist"})
    @Test
    public void anOldStoreWithoutProfileListIsImported() throws Exception {
        // No "_PROFILES_" database is written, so only the store's active profile name is there to
        // import.
        writeOldStore(3, "Office");

        start();
        assertEquals("1236", Preference.getConfigValue(2));
        assertEquals("Office", ModeAPI.getInstance().getActiveMode().name);
        secondStartImportsNothing("Office");
    }

    /** A secret changed since the import stays at the next start: nothing is imported again. */
    private void secondStartImportsNothing(String activeProfile) throws Exception {
        // "147" replaces the imported "1236"; a second import would write "1236" back over it.
        Preference.setConfigValue(2, "147");
        // Restarting storage and re-initialising ModeAPI mimic a new process that only sees what
        // was persisted.
        TestSupport.restartStorage();
        ModeAPI.getInstance().init(app);
        assertEquals(activeProfile, ModeAPI.getInstance().getActiveMode().name);
        start();
        assertEquals("147", Preference.getConfigValue(2));
    }
}
