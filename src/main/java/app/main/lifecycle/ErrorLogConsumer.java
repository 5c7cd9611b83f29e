package app.main.lifecycle;

import d.a.p.e_2;

public final class ErrorLogConsumer<T> implements e_2 {
    public static final ErrorLogConsumer INSTANCE = new ErrorLogConsumer();

    @Override
    public void accept(Object throwable) {
        j.a.a_2.a((Throwable) throwable);
    }
}
