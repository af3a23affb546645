/*
 * Uses Java object serialization to turn bytes into an object in forward and an object into bytes
 * in reverse. forward(reverse(o)) therefore yields a deserialized copy of o. Null input is
 * rejected in both directions with NullPointerException.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import lombok.SneakyThrows;

public final class SerializingConverter implements Converter {

    @Override
    public final Object forward(Object b) {
        return deserialize((byte[]) b);
    }

    @Override
    public final Object reverse(Object o) {
        return serialize(o);
    }

    @SneakyThrows
    private static byte[] serialize(Object o) {
        if (o == null) throw new NullPointerException("<DataUtils><1>, object cannot be null");
        byte[] b = null;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            // The object graph must be Serializable. Otherwise NotSerializableException, an
            // IOException, surfaces as AdException code 1.
            oos.writeObject(o);
            oos.flush();
            // Closing flushes the object stream's internal buffer into bos, so toByteArray sees
            // every written byte.
            oos.close();
            b = bos.toByteArray();
        }
        catch (IOException e) {
            // The cause is folded into the message text rather than attached to the exception.
            throw new AdException("<SerializingConverter><1>, " + e);
        }
        return b;
    }

    @SneakyThrows
    private static Object deserialize(byte[] bytes) {
        if (bytes == null) throw new NullPointerException("<DataUtils><2>, bytes cannot be null");
        Object o = null;
        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
            // The constructor reads the stream header at once, so bytes not made by serialize fail
            // here with StreamCorruptedException, an IOException.
            ObjectInputStream ois = new ObjectInputStream(bais);
            o = ois.readObject();
        }
        catch (IOException e) {
            throw new AdException("<SerializingConverter><2>, " + e);
        }
        catch (ClassNotFoundException e) {
            // The stored object's class must be loadable when reading, or this distinct code 3 is
            // raised.
            throw new AdException("<SerializingConverter><3>, " + e);
        }
        return o;
    }
    
}
