// Stand-in for Matisse's image-loading engine. The stand-in picks through the system picker, which draws its
// own thumbnails, so it asks the engine to load nothing and the interface has no methods.
package com.zhihu.matisse.engine;

public interface ImageEngine {
}
