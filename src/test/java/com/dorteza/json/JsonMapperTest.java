package com.dorteza.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class JsonMapperTest {

    private static final String TEXT = "{\"id\":5,\"title\":{\"en\":\"Reward\",\"ru\":\"Награда\"},\"items\":[1,2,3],\"ok\":true}";

    @Test
    public void nestedValuesGoBackToTextAndParseAgain() {
        JsonMapper mapper = new JsonMapper(TEXT);
        assertEquals(5, mapper.int_("id"));
        assertTrue(mapper.bool("ok"));
        assertEquals(Arrays.asList(1, 2, 3), mapper.get("items").asArray(JsonMapper::asInt));
        assertFalse(mapper.get("items").isJson());

        JsonMapper title = mapper.get("title");
        assertTrue(title.isJson());
        assertEquals("Reward", title.string("en"));
        assertEquals("Награда", new JsonMapper(title.getJson().get("ru").toString()).getString());
    }
}
