package app.flags;

/** Hands out a value of one type. */
public interface Provider<T> {
  T get();
}
