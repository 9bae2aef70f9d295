/*
 * Checks that GlideConfiguration.applyOptions leaves a fresh GlideBuilder set to prefer ARGB_8888
 * decoding, reading the builder's decodeFormat field by reflection.
 */
package com.mivorio.dev784524.app956044;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GlideConfigurationTest {
  @Test
  public void applyingTheModuleSetsArgb8888() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    GlideBuilder builder = new GlideBuilder(context);
    new GlideConfiguration().applyOptions(context, builder);
    // The library keeps the format in the builder until it builds Glide.
    Field format = GlideBuilder.class.getDeclaredField("decodeFormat");
    // Lets format.get read the field whatever its access modifier.
    format.setAccessible(true);
    assertEquals(DecodeFormat.PREFER_ARGB_8888, format.get(builder));
  }
}
