package com.dortavel.util;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;

public class JsonModelTest {

    @Test
    public void typeArgumentOfTheSubclassDrivesParsing() {
        JsonModel<List<Integer>> model = new JsonModel<List<Integer>>() {
        };
        List<Integer> ids = model.fromJson("[3,5]");
        // Elements come back as Integer, not as Gson's default Double.
        assertEquals(Integer.valueOf(5), ids.get(1));
        assertEquals("[3,5]", model.toJson(ids));
    }
}
