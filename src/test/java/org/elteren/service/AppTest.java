/*
 * Runs App's main class in a separate JVM that uses this test's classpath, with a temporary
 * working folder that holds the input file and a separate temporary folder as file.root. The test
 * passes only if the process exits with code 0 within two minutes and the stored file under the
 * root holds the input text unchanged.
 */
package org.elteren.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Starts App as its own process, the way the README's start command does.
 */
public class AppTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void storesTheTestFileAsTheWorkXmlFileAndReturns() throws Exception {
        File workDir = folder.newFolder("run");
        File root = folder.newFolder("root");
        // The file name is the whole backslash path text. Where backslash is not a path separator,
        // this makes one oddly named file inside workDir, which the child process can open by that
        // same relative text because workDir is its working directory.
        Files.write(new File(workDir, "\\\\fileserver.example\\work\\dev\\linkdata\\testfile.txt").toPath(),
                "work content".getBytes(StandardCharsets.UTF_8));

        List<String> command = new ArrayList<String>();
        command.add(System.getProperty("java.home") + "/bin/java");
        command.add("-cp");
        command.add(System.getProperty("java.class.path"));
        // The trailing slash lets the application add relative paths straight onto the root, as
        // the expected "userfile/..." path below requires.
        command.add("-Dfile.root=" + root.getPath() + "/");
        // Database settings are passed on only when the test JVM has them, so the child process
        // uses the same database as the test run.
        for (String name : new String[] {"jdbc.url", "jdbc.user", "jdbc.password"}) {
            if (System.getProperty(name) != null) {
                command.add("-D" + name + "=" + System.getProperty(name));
            }
        }
        command.add(App.class.getName());
        // Standard error is merged into standard output and both go to app.log in the temporary
        // folder, so the child never blocks on a full pipe and its output can be read after a
        // failure.
        Process process = new ProcessBuilder(command).directory(workDir).redirectErrorStream(true)
                .redirectOutput(new File(folder.getRoot(), "app.log")).start();

        // waitFor with a timeout returns false if the process is still running after 120 seconds.
        assertTrue("App did not return", process.waitFor(120, TimeUnit.SECONDS));
        assertEquals(0, process.exitValue());
        File stored = new File(root, "userfile/000/000/001/xml/2.0/testfile2_rdf.xml");
        assertEquals("work content", new String(Files.readAllBytes(stored.toPath()), StandardCharsets.UTF_8));
    }
}
