package app.flags;

/** Hands out a value of one type. */
public interface Provider2<T> {
  T get();
}
