package com.welrinix.vivi.util;

import com.zhihu.matisse.engine.ImageEngine;

/**
 * The image engine handed to Matisse. The picker draws its own thumbnails, so it asks the engine
 * for nothing.
 */
public class GlideImageEngine implements ImageEngine {
}
