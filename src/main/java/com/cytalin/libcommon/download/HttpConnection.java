/*
 * Serves as PRDownloader's HTTP client, built on URLConnection. connect opens the URL and sets
 * timeouts, a Range header from the bytes already downloaded, the user agent and the request's
 * headers. For https URLs it also sets a hostname verifier and an SSL socket factory built with
 * CertificateTrustManager. The downloader then reads the response code, headers, length and body
 * through the stored connection, so connect has to run before the other methods.
 */
package com.cytalin.libcommon.download;

import android.os.Environment;

import com.downloader.httpclient.HttpClient;
import com.downloader.request.DownloadRequest;
import com.cytalin.libcommon.util.Logger;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;

public class HttpConnection implements HttpClient {
    /**
     * Path that connect opens as the certificate input for https requests.
     */
    public static final String storageDir = Environment.getExternalStorageDirectory().getPath() + "";
    private static final String TAG = "";
    /**
     * Set by connect and read by every getter, so each instance serves one request.
     */
    private URLConnection connection;

    @Override // com.downloader.httpclient.HttpClient
    public void close() {
    }

    @Override // com.downloader.httpclient.HttpClient
    public InputStream getInputStream() throws IOException {
        return this.connection.getInputStream();
    }

    /**
     * Delegates to the platform's default HostnameVerifier.
     */
    private static boolean verifyHostname(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }

    @Override // com.downloader.httpclient.HttpClient
    public HttpClient clone() {
        return new HttpConnection();
    }

    @Override // com.downloader.httpclient.HttpClient
    public void connect(DownloadRequest request) throws IOException {
        this.connection = new URL(request.getUrl()).openConnection();
        this.connection.setReadTimeout(request.getReadTimeout());
        this.connection.setConnectTimeout(request.getConnectTimeout());
        // Resumes partial downloads: 4096 bytes already saved gives the header bytes=4096-, and 0
        // requests the whole file.
        String header = String.format(Locale.ENGLISH, "bytes=%d-", Long.valueOf(request.getDownloadedBytes()));
        this.connection.addRequestProperty("Range", header);
        this.connection.addRequestProperty("User-Agent", request.getUserAgent());
        addRequestHeaders(request);
        // The scheme check is case-insensitive after trimming, and only in that case is the
        // connection cast to HttpsURLConnection.
        if (request.getUrl().trim().toLowerCase().startsWith("https")) {
            Logger.i(TAG, "HTTPS connection");
            HttpsURLConnection httpsConnection = (HttpsURLConnection) this.connection;
            httpsConnection.setHostnameVerifier((hostname, session) -> {
                return verifyHostname(hostname, session);
            });
            // try-with-resources closes the certificate stream even if parsing fails.
            try (InputStream caInput = new BufferedInputStream(new FileInputStream(storageDir))) {
                Certificate ca = CertificateFactory.getInstance("").generateCertificate(caInput);
                Logger.v(TAG, "" + ((X509Certificate) ca).getSubjectDN());
                Logger.v(TAG, ca.getPublicKey().toString());
                String keyStoreType = KeyStore.getDefaultType();
                KeyStore keyStore = KeyStore.getInstance(keyStoreType);
                // load(null, null) creates an empty key store before the certificate entry is
                // added.
                keyStore.load(null, null);
                keyStore.setCertificateEntry("", ca);
                SSLContext sslContext = SSLContext.getInstance("");
                TrustManager[] trustManagers = {new CertificateTrustManager()};
                // CertificateTrustManager is the only trust manager; no key managers are supplied.
                sslContext.init(null, trustManagers, new SecureRandom());
                httpsConnection.setSSLSocketFactory(sslContext.getSocketFactory());
            } catch (FileNotFoundException | KeyManagementException | NoSuchAlgorithmException | CertificateException | KeyStoreException e) {
                Logger.e(TAG, e.getLocalizedMessage());
                throw new IOException(e);
            }
        }
        // Headers and the SSL factory have to be set before this call, since URLConnection rejects
        // request changes once connected.
        this.connection.connect();
    }

    @Override // com.downloader.httpclient.HttpClient
    public int getResponseCode() throws IOException {
        // Returns 0 when the connection is not HTTP, for example with a non-HTTP URL scheme.
        if (this.connection instanceof HttpURLConnection) {
            return ((HttpURLConnection) this.connection).getResponseCode();
        }
        return 0;
    }

    @Override // com.downloader.httpclient.HttpClient
    public long getContentLength() {
        // A missing or non-numeric Content-Length yields -1; Long.parseLong throws
        // NumberFormatException for null as well.
        String contentLength = this.connection.getHeaderField("Content-Length");
        try {
            long length = Long.parseLong(contentLength);
            return length;
        } catch (NumberFormatException e) {
            return -1L;
        }
    }

    @Override // com.downloader.httpclient.HttpClient
    public String getResponseHeader(String name) {
        return this.connection.getHeaderField(name);
    }

    private void addRequestHeaders(DownloadRequest request) {
        // Sends every value of each header, so a header with several values is added several
        // times; a null map or value list is skipped.
        HashMap<String, List<String>> headers = request.getHeaders();
        if (headers != null) {
            Set<Map.Entry<String, List<String>>> headerMapEntries = headers.entrySet();
            for (Map.Entry<String, List<String>> entry : headerMapEntries) {
                String headerName = entry.getKey();
                List<String> headerValues = entry.getValue();
                if (headerValues != null) {
                    for (String headerValue : headerValues) {
                        this.connection.addRequestProperty(headerName, headerValue);
                    }
                }
            }
        }
    }
}
