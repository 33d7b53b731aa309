/*
 * Calls the reference JS module directly with a GET_REFERENCES request and captures what it sends
 * back through an overridden bridge callback. The answer arrives from background work, so the test
 * waits until the captured list holds both the callback index and the argument. It then reads the
 * references model from the argument.
 */
package com.huawei.android.tips.detail.ui;

import static com.huawei.android.tips.detail.ui.DetailUiSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.annotation.Nullable;

import com.huawei.android.tips.common.jsbridge.TipsJsBridge;
import com.huawei.android.tips.detail.db.entity.ReferenceEntity;
import com.huawei.android.tips.detail.jsbridge.module.ReferenceJsModule;
import com.huawei.android.tips.detail.model.ReferenceModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * A page asking getReferences gets the server's references for its function number.
 */
@RunWith(RobolectricTestRunner.class)
public class ReferencesTest {
    /**
     * Filled in pairs by the bridge, first the callback index and then the argument, so a size of
     * 2 means exactly one answer arrived.
     */
    private final List<Object> answers = new ArrayList<>();

    private TipsJsBridge bridge;

    @Before
    public void setUp() throws Exception {
        DetailUiSupport.prepare();
    }

    @Test
    public void getReferencesIsAnsweredWithTheServersReferences() {
        ReferenceJsModule module = new ReferenceJsModule();
        module.setProductRegion("CN");
        // The module holds its bridge weakly, like the page's bridge in the app: keep it here.
        bridge = new TipsJsBridge() {
            @Override
            public void callJsWithCallbackIndex(String index, @Nullable Object arg, int code) {
                answers.add(index);
                answers.add(arg);
            }
        };
        module.attachJsBridge(bridge);
        // The last argument "7" is the callback index, and it must come back unchanged as the
        // first captured value.
        module.handleJsCall("GET_REFERENCES", "{\"funNum\":\"SF-10044_f001\"}", "7");
        assertTrue(await(() -> answers.size() == 2));
        assertEquals("7", answers.get(0));
        ReferenceModel model = (ReferenceModel) answers.get(1);
        List<ReferenceEntity.ReferenceItem> references = model.getReferences();
        // For f001 the server answers with exactly one reference, and its title is checked.
        assertEquals(1, references.size());
        assertEquals("See also: split screen", references.get(0).getTitle());
    }
}
