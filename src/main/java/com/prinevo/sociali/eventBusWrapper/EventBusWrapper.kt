/*
 * Sends register, post and sticky-event calls to one of several EventBus instances chosen by the
 * Bus enum, with Bus.DEFAULT when none is given. Each public method gets its bus from Bus.getBus()
 * and passes the call to a private wrapper that catches any Throwable and prints its stack trace
 * instead of rethrowing. A subscriber only receives events posted on the bus of the same constant
 * it registered with. LocalBus wraps a fresh bus that no constant shares.
 */
package com.prinevo.sociali.eventBusWrapper

import org.greenrobot.eventbus.EventBus

@Suppress("unused")
object EventBusWrapper {

    private const val TAG = "EventBusWrapper"

    /**
     * Each call builds a new EventBus, so two LocalBus instances never see each other's
     * subscribers or events.
     */
    fun createLocalBus(): LocalBus {
        return LocalBus(createEventBus())
    }

    private fun createEventBus(): EventBus {
        return EventBus
            .builder()
            .logNoSubscriberMessages(true)
            .logSubscriberExceptions(true)
            .build()
    }

    /**
     * JvmOverloads adds a Java overload without the type argument, and that overload uses
     * Bus.DEFAULT.
     */
    @JvmOverloads
    fun register(o: Any, type: Bus = Bus.DEFAULT) {
        safeRegister(type.getBus(), o)
    }

    @JvmOverloads
    fun unregister(o: Any, type: Bus = Bus.DEFAULT) {
        safeUnregister(type.getBus(), o)
    }

    @JvmOverloads
    fun post(o: Any, type: Bus = Bus.DEFAULT) {
        safePost(type.getBus(), o)
    }

    @JvmOverloads
    fun postSticky(o: Any, type: Bus = Bus.DEFAULT) {
        safePostSticky(type.getBus(), o)
    }

    /**
     * Returns true only if the given object was the stored sticky event for its class, and false
     * if removal throws.
     */
    @JvmOverloads
    fun removeStickyEvent(o: Any, type: Bus = Bus.DEFAULT): Boolean {
        return safeRemoveSticky(type.getBus(), o)
    }

    /**
     * Removes the sticky event stored for class o and returns it; if the removal throws, it
     * returns false instead.
     */
    fun removeStickyEvent(o: Class<Any>, type: Bus): Any {
        return safeRemoveStickyOfType(type.getBus(), o)
    }

    @JvmOverloads
    fun removeAllStickyEvents(type: Bus = Bus.DEFAULT) {
        safeRemoveAllSticky(type.getBus())
    }

    private fun safeRegister(bus: EventBus, any: Any) {
        try {
            log("register $any")
            bus.register(any)
        } catch (ex: Throwable) {
            ex.printStackTrace()
        }
    }

    private fun safeUnregister(bus: EventBus, any: Any) {
        try {
            log("unregister $any")
            bus.unregister(any)
        } catch (ex: Throwable) {
            ex.printStackTrace()
        }
    }

    private fun safePost(bus: EventBus, any: Any) {
        try {
            log("post $any")
            bus.post(any)
        } catch (ex: Throwable) {
            ex.printStackTrace()
        }
    }

    /**
     * The bus keeps the latest sticky event for each event class and hands it to subscribers that
     * later register with sticky = true.
     */
    private fun safePostSticky(bus: EventBus, any: Any) {
        try {
            log("post sticky $any")
            bus.postSticky(any)
        } catch (ex: Throwable) {
            ex.printStackTrace()
        }
    }

    private fun safeRemoveSticky(bus: EventBus, any: Any): Boolean {
        return try {
            log("remove sticky $any")
            bus.removeStickyEvent(any)
        } catch (ex: Throwable) {
            ex.printStackTrace()
            false
        }
    }

    private fun safeRemoveStickyOfType(bus: EventBus, c: Class<Any>): Any {
        return try {
            log("remove sticky $c")
            bus.removeStickyEvent(c)
        } catch (ex: Throwable) {
            ex.printStackTrace()
            false
        }
    }

    private fun safeRemoveAllSticky(bus: EventBus) {
        try {
            log("remove all sticky")
            bus.removeAllStickyEvents()
        } catch (ex: Throwable) {
            ex.printStackTrace()
        }
    }

    private fun log(text: String) {
        // No-op.
    }

    /**
     * Unlike the outer methods, these wrappers do not call log, but they still catch and print
     * every Throwable.
     */
    class LocalBus(private val bus: EventBus) {

        fun register(obj: Any) {
            try {
                bus.register(obj)
            } catch (ex: Throwable) {
                ex.printStackTrace()
            }
        }

        fun unregister(obj: Any) {
            try {
                bus.unregister(obj)
            } catch (ex: Throwable) {
                ex.printStackTrace()
            }
        }

        fun post(obj: Any) {
            try {
                bus.post(obj)
            } catch (ex: Throwable) {
                ex.printStackTrace()
            }
        }

    }

    /**
     * Each constant holds its own lazy bus, created on the first getBus() call; Kotlin's default
     * lazy is synchronized, so concurrent first calls still create one instance.
     */
    enum class Bus {

        DEFAULT {
            private val busLazy = lazy(DefaultBusSupplier)
            override fun getBus(): EventBus {
                return busLazy.value
            }
        },
        NAVIGATION {
            private val busLazy = lazy(NavigationBusSupplier)
            override fun getBus(): EventBus {
                return busLazy.value
            }
        },
        GLOBAL_DATA_STORAGE {
            private val busLazy = lazy(GlobalDataStorageBusSupplier)
            override fun getBus(): EventBus {
                return busLazy.value
            }
        },
        UI {
            private val busLazy = lazy(UiBusSupplier)
            override fun getBus(): EventBus {
                return busLazy.value
            }
        },
        GAIN_CRYSTALS {
            private val busLazy = lazy(GainCrystalsBusSupplier)
            override fun getBus(): EventBus {
                return busLazy.value
            }
        },
        GAIN_CRYSTALS_INNER {
            private val busLazy = lazy(GainCrystalsInnerBusSupplier)
            override fun getBus(): EventBus {
                return busLazy.value
            }
        };

        /**
         * Every constant shown overrides this, so the throw only matters for a constant added
         * without an override.
         */
        @Throws(UnsupportedOperationException::class)
        internal open fun getBus(): EventBus {
            throw UnsupportedOperationException()
        }

    }

}
