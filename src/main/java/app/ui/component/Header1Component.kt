package app.ui.component

import app.hyper.model.Header1Data

/**
 * Header tagged "header-1"; its data is required, not null.
 */
class Header1Component(
    data: Header1Data,
    componentId: String
) : HeaderComponent("header-1", data, componentId)
