package com.umeng.Scenes.Start.Context

import com.umeng.Infrastructure.Contexts.IContextUnit

enum class ApplicationContextId(val value: Int) {
    AppManager(1),
    ResourcesManager(2),
    DialogManager(3)
}

object ApplicationContext {
    /**
     * Keyed by ApplicationContextId.value, holding one unit per id.
     */
    private val units = HashMap<Int, IContextUnit>()

    /** Registers the units, replacing those of an earlier start, then binds them all. */
    fun Register(vararg newUnits: IContextUnit) {
        for (unit in newUnits) {
            // Every unit is stored before any binds, so a Bind may look up a unit listed after it.
            units[unit.Id()] = unit
        }
        for (unit in newUnits) {
            unit.Bind()
        }
    }

    @JvmStatic
    fun Get(id: ApplicationContextId): IContextUnit? {
        // Null if no unit was registered under this id.
        return units[id.value]
    }
}
