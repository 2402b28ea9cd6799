/*
 * Checks the reply parsers and request building without a server. newsList hands a
 * SAXPraserHelper2, prepared with setNewList, to a SAXPraserService and returns the list of lists
 * it builds; the assertions fix which index each kind of record lands in. The flat SAXPraserHelper
 * tests read one map per record. The XMLClient tests store a serial id through XmlKey, build a
 * request, then read the returned URL and the entity the client keeps for a posted body.
 */
package com.jaltero.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.http.util.EntityUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;

import com.jaltero.mobilenews.XmlKey;

/** The rules the replies and requests rest on: how the parsers split records, and how XMLClient builds requests. */
@RunWith(RobolectricTestRunner.class)
public class ParsersTest {

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * setNewList has to run on the helper before the service is given it and asked to parse.
	 */
	private List<List<Map<String, Object>>> newsList(String xml) {
		SAXPraserHelper2 helper = new SAXPraserHelper2(context);
		helper.setNewList();
		SAXPraserService service = new SAXPraserService();
		service.setContentHandler(helper);
		return service.execute(xml, true);
	}

	@Test
	public void listItemsSplitOnTheRepeatedIdAndEachCarriesItsCommands() {
		// Traced through the assertions: the page fields go to list 0, the two items to list 1,
		// and each item's subConfig to a list of its own, A's at index 2 and B's at index 3.
		List<List<Map<String, Object>>> lists = newsList("<root><page>1</page><maxpage>1</maxpage><list>"
				+ "<item><id>A</id><fee>3</fee><subConfigs><subConfig><cmdType>SUB</cmdType><cmd>DA</cmd></subConfig></subConfigs></item>"
				+ "<item><id>B</id><fee>5</fee><subConfigs><subConfig><cmdType>SUB</cmdType><cmd>DB</cmd></subConfig></subConfigs></item>"
				+ "</list></root>");
		assertEquals("1", lists.get(0).get(0).get("maxpage"));
		assertEquals(2, lists.get(1).size());
		assertEquals("5", lists.get(1).get(1).get("fee"));
		assertEquals("DA", lists.get(2).get(0).get("cmd"));
		assertEquals("DB", lists.get(3).get(0).get("cmd"));
	}

	@Test
	public void aFieldAfterANestedLevelGoesBackToItsOwnList() {
		// Item B's fee comes after its subConfigs element has closed.
		List<List<Map<String, Object>>> lists = newsList("<root><list><item><id>A</id>"
				+ "<subConfigs><subConfig><cmd>DA</cmd></subConfig></subConfigs></item></list>"
				+ "<list><item><id>B</id><subConfigs><subConfig><cmd>DB</cmd></subConfig></subConfigs><fee>5</fee></item></list></root>");
		assertEquals("B", lists.get(3).get(0).get("id"));
		// The fee is stored in B's own map at index 3, and the nested map at index 2 stays without
		// it.
		assertEquals("5", lists.get(3).get(0).get("fee"));
		assertNull(lists.get(2).get(0).get("fee"));
	}

	@Test
	public void aReplyThatIsNotXmlOrNotRootedAtRootGivesNull() {
		// Neither a bare number nor a document with another root throws; both give null.
		assertNull(newsList("2"));
		assertNull(newsList("<html><page>1</page></html>"));
	}

	@Test
	public void flatParserKeepsTheLastValueOfEachField() {
		SAXPraserHelper helper = new SAXPraserHelper(context);
		helper.setSystemSerial();
		SAXPraserService service = new SAXPraserService();
		service.setContentHandler(helper);
		// serialId occurs twice, the second time one level deeper inside x.
		List<Map<String, Object>> list = service.execute("<root><serialId>S1</serialId><x><serialId>S2</serialId></x></root>");
		// The later value, S2, replaces the earlier one even though it sits at a different depth.
		assertEquals("S2", list.get(0).get("serialId"));
	}

	@Test
	public void multiLevelFlatParserCollectsEachInnermostParent() {
		// The tag path runs root then item, and only title is kept, so each item yields one map.
		SAXPraserHelper helper = new SAXPraserHelper(new String[] {"root", "item"}, Arrays.asList("title"));
		SAXPraserService service = new SAXPraserService();
		service.setContentHandler(helper);
		List<Map<String, Object>> list = service.execute("<root><item><title>A</title></item><item><title>B</title></item></root>");
		// Two items give two maps, in document order.
		assertEquals(2, list.size());
		assertEquals("B", list.get(1).get("title"));
	}

	@Test
	public void loginIsPostedWithTheSignedTimeAndValuesEncodedTwice() throws Exception {
		// The space in "S 1" is there to show the double encoding: the first pass turns it into
		// "+", and the second turns "+" into "%2B".
		XmlKey.setSerialId(context, "S 1");
		XMLClient client = XMLClient.getInstance();
		client.init(context);
		// The argument 1000 turns up in the body as time=6986, not in the URL.
		String url = client.createUserLogInURL(1000);
		// The URL ends at the bare query mark, so every parameter travels in the posted entity.
		assertTrue(url.endsWith("port.action?"));
		String body = EntityUtils.toString(client.httpEntity);
		assertTrue(body, body.contains("time=6986"));
		assertTrue(body, body.contains("serialId=S%2B1"));
		// The expected signature is the uppercased MD5 of the uppercased MD5 of the salt string,
		// with the signed time 6986 appended before the outer hash.
		String par = com.jaltero.util.Util.MD5Encode(com.jaltero.util.Util.MD5Encode("YOUR_LOGIN_SALT").toUpperCase() + 6986).toUpperCase();
		assertTrue(body, body.contains("par=" + par));
	}

	@Test
	public void getRequestsCarryTheirCodeAndEncodedValues() {
		XmlKey.setSerialId(context, "S1");
		XMLClient client = XMLClient.getInstance();
		client.init(context);
		// A GET request carries its parameters in the URL, encoded only once: "138 0000" becomes
		// "138+0000".
		String url = client.createAuthCodeURL("138 0000");
		assertTrue(url, url.contains("c=2008"));
		assertTrue(url, url.contains("mobile=138+0000"));
		assertTrue(url, url.contains("serialId=S1"));
		// The client is a shared singleton, so building this GET request must leave httpEntity
		// null whatever request was built before it.
		assertNull(client.httpEntity);
	}
}
