package codes;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks an int that holds an app-store service's error code. */
@Retention(RetentionPolicy.SOURCE)
public @interface ErrorCode {
}
