/*
 * Chooses how to create an empty instance for a Gson type token and returns a reusable Supplier
 * for it. get tries these in order: a registered InstanceCreator keyed by the full type, one keyed
 * by the raw class, the class's no-argument constructor, a default collection or map
 * implementation, and finally an allocator that skips constructors. The registered creators map is
 * the only state. It is held by reference, so entries added to it later are seen by later get
 * calls. Each chosen strategy is wrapped so that no instance is made until the supplier is called.
 */
package objectfactory;

import com.google.gson.InstanceCreator;
import com.google.gson.JsonIOException;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.internal.UnsafeAllocator;
import com.google.gson.internal.reflect.ReflectionHelper;
import com.google.gson.reflect.TypeToken;
import codec.StringDecoder;
import java.util.function.Supplier;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ConcurrentNavigableMap;
import java.util.concurrent.ConcurrentSkipListMap;

@SuppressWarnings("unchecked")
public final class InstanceProvider
{
    /**
     * Creators keyed by Type. get looks up both the full type and the raw class, so a key such as
     * List.class covers every List<X> without its own entry.
     */
    private final Map<Type, InstanceCreator<?>> instanceCreators;

    public InstanceProvider(Map<Type, InstanceCreator<?>> instanceCreators)
    {
        this.instanceCreators = instanceCreators;
    }

    /**
     * Returns a supplier that allocates instances of the raw type through
     * {@link UnsafeAllocator} without calling any constructor.
     */
    private <T> Supplier<T> createUnsafe(
        final Type type, final Class<? super T> rawType)
    {
        return new Supplier<T>()
        {
            // Fetched once when the supplier is built and reused on every get.
            private final UnsafeAllocator allocator = UnsafeAllocator.INSTANCE;

            @SuppressWarnings("unchecked")
            @Override
            public T get() {
                try
                {
                    // No constructor or field initializer runs, so fields keep their default
                    // values (null, 0, false).
                    Object newInstance = allocator.newInstance(rawType);
                    return (T) newInstance;
                }
                catch (Exception e)
                {
                    // Any allocation failure is rethrown unchecked, with the requested type in the
                    // message and the original exception kept as the cause.
                    throw new RuntimeException(StringDecoder.decode(new byte[]{}, "") + type
                        + StringDecoder.decode(new byte[]{}, ""), e);
                }
            }
        };
    }

    /**
     * Returns a supplier that invokes the no-args constructor of the given raw
     * type, or null if no such constructor is found.
     */
    @SuppressWarnings("unchecked")
    private <T> Supplier<T> createDefaultConstructor(
        final Class<? super T> rawType)
    {
        try
        {
            // Only a parameterless constructor declared on rawType itself qualifies. Interfaces
            // have none, so they fall through to the null return.
            final Constructor<? super T> constructor = rawType.getDeclaredConstructor();
            // Done once at lookup time so that every later get can invoke a private or
            // package-private constructor.
            if (!constructor.isAccessible())
            {
                ReflectionHelper.makeAccessible(constructor);
            }
            return new Supplier<T>()
            {
                @Override
                public T get()
                {
                    try
                    {
                        // A null argument array is treated by reflection as passing no arguments.
                        return (T) constructor.newInstance(null);
                    }
                    catch (InstantiationException e)
                    {
                        throw new RuntimeException(StringDecoder.decode(new byte[]{}, "") + constructor
                            + StringDecoder.decode(new byte[]{}, ""), e);
                    }
                    catch (InvocationTargetException e)
                    {
                        // The constructor's own exception becomes the cause, not the reflective
                        // wrapper, so callers see what the constructor actually threw.
                        throw new RuntimeException(StringDecoder.decode(new byte[]{}, "") + constructor
                            + StringDecoder.decode(new byte[]{}, ""),
                            e.getTargetException());
                    }
                    catch (IllegalAccessException e)
                    {
                        // Access was granted before the supplier was built, so this case is
                        // treated as impossible.
                        throw new AssertionError(e);
                    }

                }
            };
        }
        catch (NoSuchMethodException ignored)
        {
            // Null tells get to move on to the next strategy.
            return null; // no default constructor
        }
    }

    /**
     * Maps collection and map types to concrete defaults by testing rawType against the most
     * specific types first. Returns null for anything that is neither a Collection nor a Map.
     */
    @SuppressWarnings("unchecked")
    private <T> Supplier<T> newCollectionOrMap(final Type type, final Class<? super T> rawType)
    {
        if (Collection.class.isAssignableFrom(rawType))
        {                                            
            // SortedSet must be tested before Set, which it extends; otherwise a SortedSet request
            // would get a LinkedHashSet.
            if (SortedSet.class.isAssignableFrom(rawType))
            {
                return new Supplier()
                {
                    @Override
                    public Object get()
                    {
                        return new TreeSet();
                    }
                };
            }
            else if (EnumSet.class.isAssignableFrom(rawType))
            {
                return new Supplier()
                {
                    @Override
                    public Object get()
                    {
                        // The enum class comes from the type argument, so EnumSet<Color> yields
                        // EnumSet.noneOf(Color.class). A raw EnumSet or a non-class argument fails
                        // only when get is called, not when the supplier is chosen.
                        if (type instanceof ParameterizedType)
                        {
                            Type elementType = ((ParameterizedType) type).getActualTypeArguments()[0];
                            if (elementType instanceof Class)
                            {
                                return EnumSet.noneOf((Class) elementType);
                            }
                            else
                            {
                                throw new JsonIOException(StringDecoder.decode(new byte[]{}, "")
                                    + type.toString());
                            }
                        }
                        else
                        {
                            throw new JsonIOException(StringDecoder.decode(new byte[]{}, "")
                                + type.toString());
                        }
                    }
                };
            }
            else if (Set.class.isAssignableFrom(rawType))
            {
                return new Supplier()
                {
                    @Override
                    public Object get()
                    {
                        return new LinkedHashSet();
                    }
                };
            }
            else if (Queue.class.isAssignableFrom(rawType))
            {
                // Queue and Deque requests get an ArrayDeque. All remaining collections, including
                // List and plain Collection, fall to the ArrayList branch.
                return new Supplier()
                {
                    @Override
                    public Object get()
                    {
                        return new ArrayDeque();
                    }
                };
            }
            else
            {
                return new Supplier()
                {
                    @Override
                    public Object get()
                    {
                        return new ArrayList();
                    }
                };
            }
        }
        else if (Map.class.isAssignableFrom(rawType))
        {
            // ConcurrentNavigableMap is both a ConcurrentMap and a SortedMap, so it has to be
            // checked ahead of both.
            if (ConcurrentNavigableMap.class.isAssignableFrom(rawType))
            {
                return new Supplier()
                {
                    @Override
                    public Object get()
                    {
                        return new ConcurrentSkipListMap();
                    }
                };
            }
            else if (ConcurrentMap.class.isAssignableFrom(rawType))
            {
                return new Supplier()
                {
                    @Override
                    public Object get()
                    {
                        return new ConcurrentHashMap();
                    }
                };
            }
            else if (SortedMap.class.isAssignableFrom(rawType))
            {
                return new Supplier()
                {
                    @Override
                    public Object get()
                    {
                        return new TreeMap();
                    }
                };
            }
            else if (!(type instanceof ParameterizedType) ||
                String.class.isAssignableFrom(TypeToken.get(((ParameterizedType) type).getActualTypeArguments()[0])
                    .getRawType()))
            {
                // Reached for a raw Map or one whose key type is String, e.g. Map<String,
                // Integer>. Any other key type, e.g. Map<Integer, String>, takes the LinkedHashMap
                // branch below.
                return new Supplier()
                {
                    @Override
                    public Object get()
                    {
                        return new LinkedTreeMap();
                    }
                };
            }
            else
            {
                return new Supplier()
                {
                    @Override
                    public Object get()
                    {
                        return new LinkedHashMap();
                    }
                };
            }

        }

        // Neither a Collection nor a Map, so get moves on to unsafe allocation.
        return null;
    }

    /**
     * Each call builds a new Supplier; nothing is cached between calls.
     */
    public <T> Supplier<T> get(final TypeToken<T> typeToken)
    {
        final Type type = typeToken.getType();
        // The raw Class is used for the second creator lookup and for all reflection.
        final Class rawType = typeToken.getRawType();

        // first try an instance creator
        final InstanceCreator<T> typeCreator = (InstanceCreator<T>) this.instanceCreators.get(type);
        if (typeCreator != null)
        {
            return new Supplier<T>()
            {
                @Override
                public T get()
                {
                    // The creator receives the full type, so it can read the type arguments.
                    return typeCreator.createInstance(type);
                }
            };
        }

        final InstanceCreator<T> rawTypeCreator = (InstanceCreator<T>) this.instanceCreators.get(rawType);
        if (rawTypeCreator != null)
        {
            return new Supplier<T>()
            {
                @Override
                public T get()
                {
                    // Even when matched by raw class, the creator is passed the full parameterized
                    // type, not the raw class.
                    return rawTypeCreator.createInstance(type);
                }
            };
        }

        // A no-arg constructor takes priority over the collection defaults, so a concrete class
        // such as ArrayList is built directly. Only types without one, like interfaces, reach
        // newCollectionOrMap.
        final Supplier<T> defaultConstructor = createDefaultConstructor(rawType);
        if (defaultConstructor != null)
        {
            return defaultConstructor;
        }

        final Supplier<T> defaultImplementation = newCollectionOrMap(type, rawType);
        if (defaultImplementation != null)
        {
            return defaultImplementation;
        }

        // finally try unsafe
        return createUnsafe(type, rawType);
    }

    @Override
    public String toString()
    {
        // Shows only the registered creators.
        return this.instanceCreators.toString();
    }
}
