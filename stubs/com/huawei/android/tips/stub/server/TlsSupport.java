// Part of the content-service stand-in: the TLS key of its https port. A self-signed key for
// 127.0.0.1/localhost is made once with the JDK's keytool (kept in the temp dir), and a trust store
// holding its certificate is written beside it for the clients of this machine.
package com.huawei.android.tips.stub.server;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.file.StandardOpenOption;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Key and trust store of the stand-in server's https port.
 */
public final class TlsSupport {
    private static final char[] PASSWORD = "tipsstub".toCharArray();

    private static final File DIR = new File(System.getProperty("java.io.tmpdir"), "tips-stub-tls");

    private TlsSupport() {
    }

    /**
     * PKCS12 trust store holding the server's certificate (made when missing).
     *
     * @return the file
     * @throws IOException when keytool fails
     */
    public static synchronized File trustStoreFile() throws IOException {
        if (!DIR.isDirectory() && !DIR.mkdirs() && !DIR.isDirectory()) {
            throw new IOException("can't make " + DIR);
        }
        // Test JVMs of this machine may start at once: one of them makes the key, the others wait for it.
        try (FileChannel lock = FileChannel.open(new File(DIR, "lock").toPath(), StandardOpenOption.CREATE,
            StandardOpenOption.WRITE); FileLock held = lock.lock()) {
            return makeStores();
        }
    }

    private static File makeStores() throws IOException {
        File keyStore = new File(DIR, "server.p12");
        File certificate = new File(DIR, "server.cer");
        File trustStore = new File(DIR, "trust.p12");
        if (!keyStore.isFile()) {
            keytool("-genkeypair", "-alias", "tipsstub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1,dns:localhost", "-storetype", "PKCS12",
                "-keystore", keyStore.getPath(), "-storepass", new String(PASSWORD));
            trustStore.delete();
        }
        if (!trustStore.isFile()) {
            keytool("-exportcert", "-alias", "tipsstub", "-keystore", keyStore.getPath(), "-storepass",
                new String(PASSWORD), "-file", certificate.getPath());
            keytool("-importcert", "-noprompt", "-alias", "tipsstub", "-file", certificate.getPath(), "-storetype",
                "PKCS12", "-keystore", trustStore.getPath(), "-storepass", new String(PASSWORD));
        }
        return trustStore;
    }

    public static String trustStorePassword() {
        return new String(PASSWORD);
    }

    static SSLContext serverContext(File dataDir) throws IOException {
        trustStoreFile();
        try (InputStream in = new FileInputStream(new File(DIR, "server.p12"))) {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(in, PASSWORD);
            KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            factory.init(keyStore, PASSWORD);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(factory.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException("tls key", e);
        }
    }

    private static void keytool(String... args) throws IOException {
        String[] command = new String[args.length + 1];
        command[0] = new File(new File(System.getProperty("java.home"), "bin"), "keytool").getPath();
        System.arraycopy(args, 0, command, 1, args.length);
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        try {
            byte[] output = readAll(process.getInputStream());
            if (process.waitFor() != 0) {
                throw new IOException("keytool failed: " + new String(output));
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException("keytool interrupted", e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = in.read(buffer)) > 0) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }
}
