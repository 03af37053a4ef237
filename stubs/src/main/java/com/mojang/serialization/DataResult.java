// Plain stand-in for the codec library's com.mojang.serialization.DataResult: a value or an error message.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Function;

public final class DataResult<R> {
    private final R wynik;
    /**
     * No error(), resultOrPartial or getOrThrow here, so this message is never read back out.
     */
    private final String blad;

    private DataResult(R wynik, String blad) {
        this.wynik = wynik;
        this.blad = blad;
    }

    public static <R> DataResult<R> success(R wynik) {
        return new DataResult<>(wynik, null);
    }

    public static <R> DataResult<R> error(String blad) {
        return new DataResult<>(null, blad);
    }

    public Optional<R> result() {
        return Optional.ofNullable(wynik);
    }

    public <T> DataResult<T> map(Function<? super R, ? extends T> f) {
        return blad == null ? success(f.apply(wynik)) : error(blad);
    }
}
