// Stand-in for the Luban image compressor (not served by any registry): decides which paths get compressed.
package top.zibin.luban;

public interface CompressionPredicate {
    boolean apply(String path);
}
