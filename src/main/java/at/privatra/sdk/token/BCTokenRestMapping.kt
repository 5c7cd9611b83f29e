/*
 * Converts the REST DTOs for limits and overlays into the SDK's BC model types field by field, and
 * a null nested DTO stays null. Enum conversions look up the BC constant with the same name via
 * valueOf, so both enums must keep matching constant names or IllegalArgumentException is thrown.
 */
package at.privatra.sdk.token

internal fun BCTokenDtoLimit.toBCLimit() = BCLimit(
    value = value?.toBCLimitValue(),
    velocity = velocity?.toBCLimitVelocity(),
    per_tx = per_tx
)

internal fun BCTokenDtoLimitValue.toBCLimitValue() = BCLimitValue(
    p1w = p1w,
    p1d = p1d,
    p4d = p4d,
    p10d = p10d
)

internal fun BCTokenDtoLimitVelocity.toBCLimitVelocity() = BCLimitVelocity(
    p1h = p1h,
    p1d = p1d
)

/**
 * For example, type BLOCKER with strategy ICON is converted as IMMEDIATE, while WARNING with ICON
 * keeps ICON; all other fields are copied or converted unchanged.
 */
internal fun BCTokenDtoOverlay.toBCOverlay(): BCOverlay {
    // A blocker overlay is never shown as an icon only
    val temporaryDisplayStrategy = if (type == BCTokenDtoOverlayType.BLOCKER
        && displayStrategy == BCTokenDtoOverlayDisplayStrategy.ICON
    ) {
        BCTokenDtoOverlayDisplayStrategy.IMMEDIATE
    } else {
        displayStrategy
    }
    return BCOverlay(
        title = title,
        body = body,
        displayStrategy = temporaryDisplayStrategy?.toBCOverlayDisplayStrategy(),
        displayStrategyAppearanceDelay = displayStrategyAppearanceDelay,
        type = type?.toBCOverlayType(),
        primaryButton = primaryButton?.toBCOverlayButton(),
        secondaryButton = secondaryButton?.toBCOverlayButton()
    )
}

/**
 * valueOf(name) turns HIDE into BCOverlayAction.HIDE.
 */
internal fun BCTokenDtoOverlayAction.toBCOverlayAction() = BCOverlayAction.valueOf(name)

internal fun BCTokenDtoOverlayButton.toBCOverlayButton() = BCOverlayButton(
    label = label,
    action = action?.toBCOverlayAction(),
    url = url,
    target = target?.toBCOverlayTarget()
)

internal fun BCTokenDtoOverlayDisplayStrategy.toBCOverlayDisplayStrategy() = BCOverlayDisplayStrategy.valueOf(name)

internal fun BCTokenDtoOverlayTarget.toBCOverlayTarget() = BCOverlayTarget.valueOf(name)

internal fun BCTokenDtoOverlayType.toBCOverlayType() = BCOverlayType.valueOf(name)
