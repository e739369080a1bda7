// Stand-in for Luban (top.zibin.luban): decides which images are compressed.
package top.zibin.luban;

public interface CompressionPredicate {
    boolean apply(String path);
}
