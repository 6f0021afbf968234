package app.ui.component

import app.hyper.model.Header3Data

/**
 * Header tagged "header-3"; its data is required, not null.
 */
class Header3Component(
    data: Header3Data,
    componentId: String
) : HeaderComponent("header-3", data, componentId)
