/*
 * Writes values through Preference and the SBoolean, SInt and SString wrappers, then calls
 * TestSupport.restartStorage. That call lets the delayed SafeDB save and the pending preference
 * writes run, then reloads both from disk, so each assertion reads what a new process would. The
 * second test damages the saved file between two restarts to check that the last complete save is
 * read back.
 */
package com.valvatec.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valvatec.common.datatype.SBoolean;
import com.valvatec.common.datatype.SInt;
import com.valvatec.common.datatype.SString;
import com.valvatec.data.Preference;
import com.valvatec.lock.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    @Test
    public void valuesSurviveARestart() throws Exception {
        Preference.setConfigValue(2, "1235");
        Preference.setFakeKey(2);
        // The stored value differs from the constructor's default, so the later read passes only
        // if the saved value wins over the default.
        new SBoolean("_test_flag_", true).setValue(false);
        new SInt("_test_count_", 0).setValue(7);

        TestSupport.restartStorage();

        assertEquals("1235", Preference.getConfigValue(2));
        assertTrue(Preference.hasFakeKey());
        assertEquals(2, Preference.getFakeKey());
        assertFalse(new SBoolean("_test_flag_", true).getValue());
        assertEquals(7, (int) new SInt("_test_count_", 0).getValue());
        // Never written, so after the restart it must still answer with its default.
        assertTrue(new SString("_test_text_", "none").valueEquals("none"));
    }

    @Test
    public void anInterruptedSaveKeepsTheLastCompleteOne() throws Exception {
        Preference.setConfigValue(1, "4321");
        TestSupport.restartStorage();
        File strings = new File(RuntimeEnvironment.getApplication().getFilesDir(), "_s__");
        // a save that died half way: the complete file went to the backup, the new one is cut short
        assertTrue(strings.renameTo(new File(strings.getPath() + ".bak")));
        // Replaces the main file with just two zero bytes, so the only copy that still holds 4321
        // is the .bak one.
        try (FileOutputStream out = new FileOutputStream(strings)) {
            out.write(new byte[]{0, 0});
        }

        TestSupport.restartStorage();

        assertEquals("4321", Preference.getConfigValue(1));
    }
}
