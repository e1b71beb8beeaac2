/*
 * Checks the two response converters of the RPC layer. DXGsonResponseBodyConverter returns the raw
 * body for String, wraps it unparsed in a Response for Response types, and parses other types with
 * Gson. DefaultResponseConverter builds a JSONObject, a JSONArray or a Gson-parsed bean, returns
 * the raw text when the type is null, and throws ConvertException for empty, null or malformed
 * input.
 */
package com.dx168.framework.dxrpc;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class ConverterTest {
    public static class Bean {
        int id;
        String name;
    }

    /**
     * This field is never assigned; it exists so reflection can supply the parameterized type
     * Response<Bean>, which a class literal cannot express.
     */
    Response<Bean> wrapped;

    private static Object gsonConvert(Type type, String json) throws IOException {
        return new DXGsonResponseBodyConverter<>(new Gson(), type)
                .convert(ResponseBody.create(MediaType.parse("application/json"), json));
    }

    @Test
    public void gsonConverterGivesRawStringsWrapsResponsesAndParsesBeans() throws Exception {
        assertEquals("{\"id\": 1}", gsonConvert(String.class, "{\"id\": 1}"));
        Type responseType = ConverterTest.class.getDeclaredField("wrapped").getGenericType();
        assertEquals("{\"id\": 1}", ((Response<?>) gsonConvert(responseType, "{\"id\": 1}")).getContent());
        // A non-ASCII name checks that such text survives the conversion unchanged.
        Bean bean = (Bean) gsonConvert(Bean.class, "{\"id\": 7, \"name\": \"周刊\"}");
        assertEquals(7, bean.id);
        assertEquals("周刊", bean.name);
    }

    @Test
    public void defaultConverterParsesJsonAndRejectsEmptyOrBadInput() throws Exception {
        DefaultResponseConverter converter = new DefaultResponseConverter();
        assertEquals(2, ((JSONObject) converter.convert(JSONObject.class, "{\"a\": 1, \"b\": 2}")).length());
        assertEquals(3, ((JSONArray) converter.convert(JSONArray.class, "[1, 2, 3]")).length());
        assertEquals("[1]", converter.convert(null, "[1]"));
        assertEquals(7, ((Bean) converter.convert(Bean.class, "{\"id\": 7}")).id);
        for (String bad : new String[]{"", null, "{not json"}) {
            try {
                converter.convert(JSONObject.class, bad);
                fail("converted " + bad);
            } catch (ConvertException expected) {
            }
        }
    }
}
