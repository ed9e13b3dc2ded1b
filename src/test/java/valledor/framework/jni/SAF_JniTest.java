package valledor.framework.jni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

import org.junit.Test;

/** SAF_Jni with the native stand-in on the library path, and without it. */
public class SAF_JniTest {

    @Test
    public void keyVerificationIsRefused() {
        assertEquals(1, SAF_Jni.getVersion());
        assertFalse(SAF_Jni.keyVerify("name", "domain"));
    }

    /** Run in a JVM of its own whose library path holds no SAF library. */
    public static void main(String[] args) {
        try {
            SAF_Jni.getVersion();
            System.out.println("linked");
        } catch (UnsatisfiedLinkError e) {
            System.out.println("class loaded, library missing");
        }
    }

    @Test
    public void missingLibraryIsLoggedAndTheClassStillLoads() throws Exception {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        Process p = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"),
                "-Djava.library.path=" + new File("target/no-such-dir").getAbsolutePath(),
                SAF_JniTest.class.getName()).redirectErrorStream(true).start();
        InputStream in = p.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) {
            out.write(b, 0, n);
        }
        assertEquals(0, p.waitFor());
        String text = out.toString("UTF-8");
        assertTrue(text, text.contains("SAF-A Exception:515001"));
        assertTrue(text, text.contains("class loaded, library missing"));
    }
}
