package com.elbedor.sticker.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

import java.util.Arrays;

public class QueueBufferListTest {

    @Test
    public void keepsTheNewestElementsWithinCapacity() {
        QueueBufferList<Integer> list = new QueueBufferList<>(3);
        list.addAll(Arrays.asList(1, 2));
        list.add(3);
        list.add(4);
        assertEquals(Arrays.asList(2, 3, 4), list);

        list.addAll(Arrays.asList(5, 6));
        assertEquals(Arrays.asList(4, 5, 6), list);

        list.add(0, 9);
        assertEquals(Arrays.asList(9, 5, 6), list);

        list.setMaxCapacity(2);
        assertEquals(Arrays.asList(5, 6), list);
        list.add(7);
        assertEquals(Arrays.asList(6, 7), list);
    }

    @Test
    public void rejectsANonPositiveCapacityAndKeepsItsElements() {
        QueueBufferList<Integer> list = new QueueBufferList<>(2);
        list.add(1);
        try {
            list.setMaxCapacity(0);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        assertEquals(Arrays.asList(1), list);
        assertEquals(2, list.getMaxCapacity());
    }
}
