package com.obdera.framework.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.HashSet;
import java.util.Set;

/**
 * Reads only objects of the given classes: any other class (or a proxy) in the stream is refused
 * with InvalidClassException before it is loaded.
 */
public class AllowListObjectInputStream extends ObjectInputStream {
    private final Set<String> allowed = new HashSet<String>();

    public AllowListObjectInputStream(InputStream in, Class<?>... allowed) throws IOException {
        super(in);
        for (Class<?> c : allowed) {
            this.allowed.add(c.getName());
        }
    }

    @Override
    protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
        if (!allowed.contains(desc.getName())) {
            throw new InvalidClassException(desc.getName(), "Unexpected class in stream");
        }
        return super.resolveClass(desc);
    }

    @Override
    protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
        throw new InvalidClassException("Proxy classes are not expected in stream");
    }
}
