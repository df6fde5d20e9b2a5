package com.music.ringtones.functions.dataload;

import d.d.b.i;
import d.d.b.j;

import java.io.BufferedReader;

final class AssetLineReader extends i implements d.d.a.a_2 {
    final j.c_2 lineRef;
    final BufferedReader reader;

    AssetLineReader(j.c_2 lineRef, BufferedReader reader) {
        super(0);
        this.lineRef = lineRef;
        this.reader = reader;
    }

    public final String readNextLine() {
        try {
            this.lineRef.a = this.reader.readLine();
            return (String)this.lineRef.a;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public Object a() {
        return this.readNextLine();
    }

    // Passes checked exceptions such as IOException on without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
