/*
 * Checks the two native search bars that drive web result pages over the bridge. A keyword
 * submitted in the box, or one sent by the page through getKeywords, is shown in the box. It is
 * then passed to the page as a serverSearch or auctionSearch call with empty set to 0, while
 * clearing sends only empty 1. The go* handlers read an id from the page's JSON, start a detail
 * screen with it and answer with a status string.
 */
package com.sydavex.kmbfeze.ui.activity;

import static com.sydavex.kmbfeze.testing.BridgeCalls.assertStarted;
import static com.sydavex.kmbfeze.testing.BridgeCalls.call;
import static com.sydavex.kmbfeze.testing.BridgeCalls.lastCallTo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.sydavex.kmbfeze.R;
import com.sydavex.kmbfeze.helper.Const;
import com.sydavex.kmbfeze.jsbridge.BridgeWebView;
import com.sydavex.kmbfeze.testing.AppTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The service and auction searches hand keywords to their result pages. */
public class SearchWebActivityTest extends AppTestCase {

    @Test
    public void serviceSearchSendsKeywordsAndOpensResults() {
        SearchServiceWebActivity search = start(SearchServiceWebActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchServiceWebActivity.class));
        BridgeWebView web = search.findViewById(R.id.wv_web_view);
        EditText keyword = search.findViewById(R.id.et_keyword);
        assertEquals(Const.SERVICE_SEARCH_URL, shadowOf(web).getLastLoadedUrl());

        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // An empty submit is refused with a toast, and no serverSearch call reaches the page.
        assertEquals("请输入搜索关键词", lastToast());
        assertNull(lastCallTo(web, "serverSearch"));
        keyword.setText("帆布袋");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("{\"empty\":0,\"keywords\":\"帆布袋\"}", lastCallTo(web, "serverSearch"));
        // getKeywords both fills the box and starts the search, with no submit from the user.
        call(web, "getKeywords", "{\"keywords\":\"助学\"}");
        assertEquals("助学", keyword.getText().toString());
        assertEquals("{\"empty\":0,\"keywords\":\"助学\"}", lastCallTo(web, "serverSearch"));
        search.findViewById(R.id.v_clear).performClick();
        // v_clear sends a payload with empty 1 and no keywords field.
        assertEquals("{\"empty\":1}", lastCallTo(web, "serverSearch"));

        assertEquals("go shop success", call(web, "goShop", "{\"id\":1}"));
        // Both goShop and goSupport carry the id under Const.GOOD_ID; only the screen started
        // differs.
        assertEquals(1, assertStarted(search, GoodDetailWebActivity.class).getIntExtra(Const.GOOD_ID, 0));
        assertEquals("go support success", call(web, "goSupport", "{\"id\":2}"));
        assertEquals(2, assertStarted(search, SupportDetailWebActivity.class).getIntExtra(Const.GOOD_ID, 0));
        // An id that is not a number gets the failure answer.
        assertEquals("go article failed", call(web, "goArticle", "{\"id\":\"x\"}"));
    }

    @Test
    public void bidSearchTakesKeywordsFromThePage() {
        SearchBidWebActivity search = start(SearchBidWebActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchBidWebActivity.class));
        BridgeWebView web = search.findViewById(R.id.wv_web_view);
        assertEquals(Const.BID_SEARCH_URL, shadowOf(web).getLastLoadedUrl());
        // The bid page drives the search only through getKeywords, and the keyword goes back as an
        // auctionSearch call.
        call(web, "getKeywords", "{\"keywords\":\"紫砂\"}");
        assertEquals("紫砂", ((EditText) search.findViewById(R.id.et_keyword)).getText().toString());
        assertEquals("{\"empty\":0,\"keywords\":\"紫砂\"}", lastCallTo(web, "auctionSearch"));
        assertEquals("go auaction success", call(web, "goAuaction", "{\"id\":1}"));
        // The bid detail receives the id under Const.BID_ID.
        assertEquals(1, assertStarted(search, BidDetailWebActivity.class).getIntExtra(Const.BID_ID, 0));
    }
}
