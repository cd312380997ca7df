package com.valvora.accessory.zz;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.graphics.Bitmap;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.valvora.accessory.ShopTestBase;
import com.valvora.accessory.util.FrescoUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ZzFrescoProbeTest extends ShopTestBase {
    @Test
    public void probe() {
        Fresco.shutDown();
        Fresco.initialize(RuntimeEnvironment.getApplication(), ImagePipelineConfig.newBuilder(RuntimeEnvironment.getApplication())
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build());
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        Bitmap[] out = new Bitmap[1];
        boolean[] fail = new boolean[1];
        com.facebook.datasource.DataSource<com.facebook.common.references.CloseableReference<com.facebook.imagepipeline.image.CloseableImage>> ds =
            Fresco.getImagePipeline().fetchDecodedImage(com.facebook.imagepipeline.request.ImageRequest.fromUri(server.url() + "/static/qrcode/x.png"), a);
        waitFor(() -> ds.isFinished());
        if (ds.getFailureCause() != null) ds.getFailureCause().printStackTrace(System.out);
        System.out.println("PROBE result " + ds.getResult());
        fail[0] = true;
        waitFor(() -> out[0] != null || fail[0]);
        assertNotNull(out[0]);
        System.out.println("PROBE " + out[0].getWidth() + "x" + out[0].getHeight());
    }
}
