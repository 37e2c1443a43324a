package com.mivotor;

import androidx.core.content.FileProvider;

import com.mivotor.graphicsUtils.GraphicsUtil;

import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.Map;

/**
 * GraphicsUtil fixes its directories when it loads, on the storage of the test that loaded it, and
 * FileProvider keeps the roots it first saw; each Robolectric test has storage of its own. Called
 * first in a test, this gives the test that same storage, as a device keeps one.
 */
public final class Storage {

    private Storage() {
    }

    public static void keepOne() throws Exception {
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(GraphicsUtil.STORAGE_DIRECTORY).getParent());
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }
}
