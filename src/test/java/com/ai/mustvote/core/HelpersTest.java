/*
 * Robolectric tests of two helper paths. The first compares what the app stores on first launch
 * with what the server returns for campaign 1, loading each server row by its id from the local
 * greenDAO tables. The others give FileUtils an Intent shaped like a file-picker result: a file
 * Uri must come back as its absolute path with name and extension split off, and a content Uri
 * whose stream fails on read must raise an exception carrying the app's localized not-found text.
 */
package com.ai.mustvote.core;

import android.content.Intent;
import android.net.Uri;

import com.ai.mustvote.TestStub;
import com.ai.mustvote.model.Bhag;
import com.ai.mustvote.model.Vibhag;
import com.ai.mustvote.model.Ward;
import com.ai.mustvote.services.MustVoteService;
import com.ai.mustvote.utils.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void theFirstLaunchStoresTheWardsBoothsAndVibhagsThatTheServerHas() throws Exception {
        TestStub.start();
        // The comparisons need local rows, so the test goes on only once the Vibhag table holds at
        // least one.
        TestStub.until(() -> MustVoteApp.sDaoSession.getVibhagDao().count() > 0);
        MustVoteService service = new MustVoteService(TestStub.PHONE, TestStub.WEB_PIN);
        // The early since value is meant to cover all rows, so each row the server returns must
        // also exist locally.
        String since = "2000-01-01T00:00:00.0000000Z";
        for (Ward ward : service.getCampaignWards(1, since)) {
            // greenDAO's load gives null for an id it doesn't have, so a row missing locally ends
            // the test with a NullPointerException rather than an assertion message.
            assertEquals(ward.getWardNumber(), MustVoteApp.sDaoSession.getWardDao().load(ward.getId()).getWardNumber());
        }
        for (Bhag bhag : service.getBhagsByCampaignId(1, since)) {
            assertEquals(bhag.getBhag_Ward(), MustVoteApp.sDaoSession.getBhagDao().load(bhag.getId()).getBhag_Ward());
        }
        List<Vibhag> vibhags = service.getVibhagsByCampaignId(1, since);
        for (Vibhag vibhag : vibhags) {
            assertEquals(vibhag.getVibhag_Bhag(), MustVoteApp.sDaoSession.getVibhagDao().load(vibhag.getId()).getVibhag_Bhag());
        }
        // Without this, an empty server list would let the loops pass with nothing compared.
        assertTrue(vibhags.size() > 0);
    }

    @Test
    public void pickedFilesGiveLocalPathsNamesAndExtensions() throws Exception {
        // Two dots and an upper-case extension: the assertions expect the whole "Report.Final.PDF"
        // as the name and "pdf", the part after the last dot in lower case, as the extension.
        File picked = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Report.Final.PDF");
        // Creates the file empty, so that the path exists on disk.
        new FileOutputStream(picked).close();
        Intent result = new Intent().setData(Uri.fromFile(picked));
        String path = FileUtils.getFileListFromIntent(result, RuntimeEnvironment.getApplication()).get(0);

        assertEquals(picked.getAbsolutePath(), path);
        assertEquals("Report.Final.PDF", FileUtils.getFileNameFromPath(path));
        assertEquals("pdf", FileUtils.getExtensionFromPath(path));
        // A name with no dot gives the empty extension.
        assertEquals("", FileUtils.getExtensionFromPath("/sdcard/README"));
    }

    @Test
    public void aPickedFileThatCannotBeReadGivesTheMessageToShow() {
        Uri uri = Uri.parse("content://media/missing.jpg");
        // The provider fails to read it, as a removed file does.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(uri, new InputStream() {
            // The stream fails on its first read, which is how a removed file behaves.
            @Override public int read() throws IOException { throw new FileNotFoundException(); }
        });
        Intent result = new Intent().setData(uri);
        try {
            FileUtils.getFileListFromIntent(result, RuntimeEnvironment.getApplication());
            // AssertionError is an Error, not an Exception, so the catch below cannot swallow it.
            throw new AssertionError("no exception");
        } catch (Exception e) {
            assertEquals(RuntimeEnvironment.getApplication().getString(com.ai.mustvote.R.string.text_file_not_found), e.getMessage());
        }
    }
}
