/*
 * Reads one line from a BufferedReader on each call. It stores the line in a shared reference, so
 * the caller's loop can test the line for null and also append it. Checked I/O exceptions pass out
 * through rethrow without being wrapped.
 */
package com.music.ringtones.functions.dataload;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import java.io.BufferedReader;

final class AssetLineReader extends Lambda implements Function0 {
    final Ref.ObjectRef lineRef;
    final BufferedReader reader;

    AssetLineReader(Ref.ObjectRef lineRef, BufferedReader reader) {
        super(0);
        this.lineRef = lineRef;
        this.reader = reader;
    }

    public final String readNextLine() {
        try {
            this.lineRef.element = this.reader.readLine();
            return (String)this.lineRef.element;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public Object invoke() {
        return this.readNextLine();
    }

    // Passes checked exceptions such as IOException on without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The generic cast lets a checked exception leave a method that declares none. The
        // RuntimeException return type lets the caller write a throw statement, so that branch
        // ends there.
        throw (T) thrown;
    }
}
