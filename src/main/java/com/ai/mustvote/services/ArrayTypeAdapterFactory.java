/*
 * Gson factory that takes over every Collection, List or ArrayList type and reads it from either a
 * plain JSON array or an object that wraps the array under "value", as OData collection responses
 * do. create() finds the element type and its adapter, and ArrayTypeAdapter delegates each element
 * to that adapter in both directions.
 */
package com.ai.mustvote.services;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.$Gson$Types;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Reads lists from an OData collection {"value":[...]} or from a plain JSON array, always into an
 * ArrayList; writes them as a plain array.
 */
public class ArrayTypeAdapterFactory implements TypeAdapterFactory {

    @Override
    @SuppressWarnings("unchecked")
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
        // Only these three exact raw types are claimed; returning null for any other type, such as
        // Set or LinkedList, makes Gson ask its next factory.
        Class<? super T> rawType = typeToken.getRawType();
        if (rawType != Collection.class && rawType != List.class && rawType != ArrayList.class) {
            return null;
        }
        // Takes the element type from the generic declaration; for a raw List this yields Object,
        // so the elements are read with Gson's Object adapter.
        Type elementType = $Gson$Types.getCollectionElementType(typeToken.getType(), rawType);
        TypeAdapter<?> elementAdapter = gson.getAdapter(TypeToken.get(elementType));
        // The unchecked cast holds because an ArrayList satisfies each of the three accepted raw
        // types.
        return (TypeAdapter<T>) new ArrayTypeAdapter<>(elementAdapter);
    }

    private static class ArrayTypeAdapter<E> extends TypeAdapter<List<E>> {
        private final TypeAdapter<E> elementAdapter;

        ArrayTypeAdapter(TypeAdapter<E> elementAdapter) {
            this.elementAdapter = elementAdapter;
        }

        @Override
        public void write(JsonWriter out, List<E> list) throws IOException {
            if (list == null) {
                out.nullValue();
                return;
            }
            out.beginArray();
            for (E element : list) {
                elementAdapter.write(out, element);
            }
            out.endArray();
        }

        @Override
        public List<E> read(JsonReader in) throws IOException {
            JsonToken token = in.peek();
            if (token == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            // Every name in the wrapper object is scanned: "value" is read recursively, so it may
            // hold an array or another wrapper, and any other member is skipped. With no "value"
            // member the result is null; if "value" appears twice, the later one wins.
            if (token == JsonToken.BEGIN_OBJECT) {
                List<E> list = null;
                in.beginObject();
                while (in.hasNext()) {
                    if (in.nextName().equals("value")) {
                        list = read(in);
                    } else {
                        in.skipValue();
                    }
                }
                in.endObject();
                return list;
            }
            // Any other token reaches beginArray, which throws when the next token is not an array
            // start, for example a bare string or number.
            List<E> list = new ArrayList<>();
            in.beginArray();
            while (in.hasNext()) {
                list.add(elementAdapter.read(in));
            }
            in.endArray();
            return list;
        }
    }
}
